/*
 * Checks the course purchase rules by building courses and user grades in memory and asking
 * CourseBuyUtil three things: the read state, whether the user may read, and whether buying is
 * refused. The state helper turns the callback form of courseBuyState into a plain return value.
 * The course and grade helpers set only price, preferred price, the course's grade, and a grade's
 * level and two flags, and leave every other field at its default.
 */
package com.obtelor.wukong.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.web.CourseBuyUtil.ReadCourseState;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The course purchase rules the detail page's buy button, players and buy dialog follow. */
@RunWith(AppTestRunner.class)
public class CourseBuyUtilTest {
    /**
     * A level-1 grade with both flags off, used as a course's grade and also as a user's grade
     * below level 2.
     */
    private static final VipGradeInfo SILVER = grade(1, false, false);

    @Test
    public void ownershipPriceAndTheGradeDecideWhoReadsBuysOrMayNotBuy() {
        CoursesItem course = course(9900, -1, grade(2, false, true)); // gold, free to gold and above
        // A level-2 user meets a level-2 course whose grade has freeForGreater on, so it is free
        // to them, and a level-3 user may read it too.
        assertEquals(ReadCourseState.vip_free, state(course, grade(2, false, false)));
        assertTrue(CourseBuyUtil.courseBuyState(course, grade(3, false, false)));
        // A level-1 user is below the course's level 2, and the course's grade has anyoneBuy off,
        // so the course is neither readable nor buyable.
        assertEquals(ReadCourseState.un_buy, state(course, SILVER));
        assertTrue(CourseBuyUtil.isUnableBuy(course, SILVER));
        assertFalse(CourseBuyUtil.courseBuyState(course, SILVER));

        // Ownership outranks the grade: once the course is bought, even the level-1 user holds it
        // and may read it.
        course.setBought(true);
        assertEquals(ReadCourseState.possess, state(course, SILVER));
        assertTrue(CourseBuyUtil.courseBuyState(course, SILVER));

        // A level-1 course read by a level-2 user is bought at the member price, not free, because
        // that course's grade has freeForGreater off.
        assertEquals(ReadCourseState.vip_buy, state(course(9900, -1, SILVER), grade(2, false, false)));
        // With anyoneBuy on the course's grade, a level-0 user may buy a level-2 course outright,
        // so the purchase is not refused.
        assertEquals(ReadCourseState.buy_all, state(course(9900, 6900, grade(2, true, false)), grade(0, true, false)));
        assertFalse(CourseBuyUtil.isUnableBuy(course(9900, 6900, grade(2, true, false)), grade(0, true, false)));
        // A preferred price of 0 makes the course free even at level 0.
        assertEquals(ReadCourseState.free_common, state(course(9900, 0, SILVER), grade(0, true, false))); // discounted to nothing
        // When a preferred price is set, the selling price is that 6900, not the list price of
        // 9900.
        assertEquals(6900, course(9900, 6900, SILVER).sellingPrice());
    }

    /**
     * The state is stored in a one-slot array because a lambda may only write through an
     * effectively final local. The helper returns null if the callback has not run by the time
     * courseBuyState returns.
     */
    private static ReadCourseState state(CoursesItem course, VipGradeInfo user) {
        ReadCourseState[] state = new ReadCourseState[1];
        CourseBuyUtil.courseBuyState(course, user, result -> state[0] = result);
        return state[0];
    }

    /**
     * Prices are in hundredths, so 9900 is shown as 99.00 and 6900 as 69.00.
     */
    private static CoursesItem course(long price, long preferPrice, VipGradeInfo vip) {
        CoursesItem course = new CoursesItem();
        course.setPrice(price);
        course.setPreferPrice(preferPrice);
        course.setVip(vip);
        return course;
    }

    /**
     * level ranks the grades, and anyoneBuy and freeForGreater are the two flags the assertions
     * above vary.
     */
    private static VipGradeInfo grade(int level, boolean anyoneBuy, boolean freeForGreater) {
        VipGradeInfo grade = new VipGradeInfo();
        grade.setLevel(level);
        grade.setAnyoneBuy(anyoneBuy);
        grade.setFreeForGreater(freeForGreater);
        return grade;
    }
}
