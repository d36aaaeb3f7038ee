// Server stand-in: the company's notices.
package stubserver;

class NoticeApi {
    static void register(StubServer s) {
        Store store = s.store;
        s.route("NoticeService?GetNoticeList", r -> {
            r.user();
            return store.table("notices");
        });
    }
}
