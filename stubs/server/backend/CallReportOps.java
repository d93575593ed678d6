/*
 * Replacement backend (see Backend): call reports and the daily call report list.
 */
package backend;

class CallReportOps {

    static void register(Backend b) {
    }
}
