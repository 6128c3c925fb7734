/*
 * Checks the message endpoints through the app's request classes. The customer-service query is
 * empty before matching, and matching returns the same staff on every call. Chat is allowed with a
 * teacher and with the assigned staff but not with the system id. Deleting a system message hides
 * it only for the user who deleted it.
 */
package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.CustomerService;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.PushMeaasgeRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules of the message endpoints, through the app's request classes. */
@RunWith(AppTestRunner.class)
public class ImProtocolTest {

    @Test
    public void customerServiceIsAssignedOnceAndOnlyStaffAndPeopleCanBeWritten() {
        Screens.register("13900000141", "secret41");
        Screens.signIn("13900000141", "secret41");
        assertNull(ChatRelation.checkMyCustomerService().blockingFirst().getId()); // none yet: an empty one

        CustomerService assigned = ChatRelation.mateCustomerService().blockingFirst();
        // A second match returns the same staff id, so assignment happens once.
        assertEquals(assigned.getId(), ChatRelation.mateCustomerService().blockingFirst().getId());
        // After matching, the check query returns the assigned staff instead of an empty one.
        assertEquals(assigned.getName(), ChatRelation.checkMyCustomerService().blockingFirst().getName());

        assertTrue(ChatRelation.getIMchatState("101").blockingFirst()); // a teacher
        assertTrue(ChatRelation.getIMchatState(String.valueOf(assigned.getId())).blockingFirst());
        assertFalse(ChatRelation.getIMchatState("1000").blockingFirst()); // the system's messages
    }

    @Test
    public void deletingASystemMessageHidesItForThatUserOnly() {
        Screens.register("13900000142", "secret42");
        Screens.register("13900000143", "secret43");
        Screens.signIn("13900000142", "secret42");
        // The delete answers with the raw envelope string, so its code is checked by substring.
        assertTrue(PushMeaasgeRelation.pushMessageDelete(1L).blockingFirst().contains("\"code\":0"));
        // Two left after one deletion; the other user still sees all three below.
        assertEquals(2, PushMeaasgeRelation.pushMessageArray("app", 10, 0).blockingFirst().size());
        assertTrue(PushMeaasgeRelation.pushMessageDelete(1L).blockingFirst().contains("\"code\":444")); // already gone

        Screens.signIn("13900000143", "secret43");
        assertEquals(3, PushMeaasgeRelation.pushMessageArray("app", 10, 0).blockingFirst().size());
    }
}
