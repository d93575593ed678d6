/*
 * Replacement backend (see Backend): customers, their contact persons, products and contracts.
 */
package backend;

class CustomerOps {

    static void register(Backend b) {
    }
}
