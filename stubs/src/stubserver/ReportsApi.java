/*
 * Part of the replacement of the store's server (see StubServer): the reports and manage-products endpoints.
 */
package stubserver;

public class ReportsApi {

    static void register(StubServer server) {
    }
}
