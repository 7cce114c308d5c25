package stub;

/** Server stand-in paths of the ad part (see StubServer). */
class AdStub {

    static void register() {
    }
}
