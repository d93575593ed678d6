/*
 * Replacement backend (see Backend): new tickets and the customers' products and call types on a ticket (issue 7).
 */
package backend;

class TicketOps {

    static void register(Backend b) {
    }
}
