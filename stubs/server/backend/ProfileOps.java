/*
 * Replacement backend (see Backend): the rep's profile and photo.
 */
package backend;

class ProfileOps {

    static void register(Backend b) {
    }
}
