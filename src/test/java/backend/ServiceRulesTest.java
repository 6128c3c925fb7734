/*
 * Checks how ServiceApi picks a teacher: the teacher must offer one of the requested services and
 * must still have room in the day. It is built on a fresh Store.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rule that service orders and consultations rest on when they take a teacher. */
public class ServiceRulesTest {

    @Test
    public void aTeacherTakesOnlyTheOrdersOfTheirServicesUpToTheDaysMaximum() {
        ServiceApi services = new ServiceApi(new Store("http://127.0.0.1:1"));
        List<Long> offered = Arrays.asList(101L, 102L);
        // Three takes fill teacher 102's day, so the next request for 102 is refused, while 101,
        // never taken, still reports zero.
        for (int i = 0; i < 3; i++) {
            services.take(services.teacherFor("102", offered)); // 李老师 serves 3 a day
        }
        assertEquals(3, services.teacher(102).get("dayService").getAsLong());
        assertEquals("这位老师今日服务已满", assertThrows(BackendServer.ApiError.class, () -> services.teacherFor("102", offered)).getMessage());
        assertEquals(0, services.teacherFor("101", offered).get("dayService").getAsLong());
        // 101 is refused when its id is not among the offered ones, which is a separate check from
        // the daily limit.
        assertEquals("这位老师不提供该服务",
                assertThrows(BackendServer.ApiError.class, () -> services.teacherFor("101", Collections.singletonList(102L))).getMessage());
    }
}
