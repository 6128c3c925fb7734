package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.request.CourseRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** course/list's filters, sorts and pages, which the course screens rest on. */
@RunWith(AppTestRunner.class)
public class CourseProtocolTest {

    @Test
    public void courseListFiltersSortsAndPages() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        // paid courses by the price a buyer pays (the discounted one where there is one)
        assertEquals(Arrays.asList(5L, 6L, 2L, 7L, 3L), ids(list(null, 2, 3, null, 10, 0)));
        // a category holds its own courses; by grade the VIP course comes last
        assertEquals(Arrays.asList(1L, 7L), ids(list(null, 0, 0, 11L, 10, 0)));
        assertEquals(3L, (long) list(null, 0, 4, null, 10, 0).get(7).getId());
        // pages of three, from page 0, the last one short
        assertEquals(Arrays.asList(4L, 5L, 6L), ids(list(null, 0, 0, null, 3, 1)));
        assertEquals(Arrays.asList(7L, 8L), ids(list(null, 0, 0, null, 3, 2)));
        assertTrue(list(null, 0, 0, null, 3, 3).isEmpty());
        // the caller's purchases show as bought
        List<CoursesItem> keyword = list("技巧", 0, 0, null, 10, 0);
        assertTrue(keyword.get(0).isBought());
        assertFalse(keyword.get(1).isBought());
    }

    private static List<CoursesItem> list(String keyword, int free, int orderBy, Long typeId, int limit, int page) {
        return CourseRelation.courseArray("success", null, 1, free, keyword, orderBy, 0, 0, null, typeId, limit, page).blockingFirst();
    }

    private static List<Long> ids(List<CoursesItem> courses) {
        List<Long> ids = new ArrayList<>();
        courses.forEach(course -> ids.add(course.getId()));
        return ids;
    }
}
