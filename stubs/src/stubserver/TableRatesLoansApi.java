/*
 * Part of the replacement of the store's server (see StubServer): table rates, loan documents and invoice requests.
 */
package stubserver;

public class TableRatesLoansApi {

    static void register(StubServer server) {
    }
}
