/*
 * Replacement backend (see Backend): leave requests, holidays, approvals and the leave dashboard.
 */
package backend;

class LeaveOps {

    static void register(Backend b) {
    }
}
