/*
 * Part of the replacement of the store's server (see StubServer): messaging with the admin and with customers.
 */
package stubserver;

public class MessagingApi {

    static void register(StubServer server) {
    }
}
