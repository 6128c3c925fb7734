// Stand-in for the app's backend (not reachable here): the home and college lists and the courses.
package backend;

/** Home index, college sections, course types and course lists, lives and activities as lists. */
final class CourseApi {
    private CourseApi() {
    }

    static void register(BackendServer server) {
    }
}
