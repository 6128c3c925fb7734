/*
 * Checks inviter binding and account deletion for freshly registered accounts, reading the
 * envelope's code with Screens.code: 0 for success and 444 for a refusal. Binding refuses oneself
 * and refuses any second inviter. Deletion refuses another user's account, signs the owner out,
 * frees the mobile for a new registration and leaves the other account usable.
 */
package com.obtelor.wukong.http;

import static com.obtelor.wukong.Screens.code;
import static org.junit.Assert.assertEquals;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.http.request.AccountRelation;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.TimeUnit;


/**
 * The account rules behind the settings: binding an inviter and deleting the account answer on
 * String-typed endpoints, so their refusals are read from the envelope as the app reads such answers.
 */
@RunWith(AppTestRunner.class)
public class AccountSecurityProtocolTest {

    @Test
    public void theInviterIsBoundOnceAndNeverOneself() {
        AccountInfo inviter = Screens.register("13912110241", "secret24");
        AccountInfo me = Screens.register("13912110242", "secret24");
        Screens.signIn("13912110242", "secret24");
        // Binding one's own id is refused, so no inviter is set yet.
        assertEquals(444, code(AccountRelation.findBindInviteCode(String.valueOf(me.getId()))));
        // The first binding to another user succeeds.
        assertEquals(0, code(AccountRelation.findBindInviteCode(String.valueOf(inviter.getId()))));
        // Once an inviter is bound, a different inviter id is refused.
        assertEquals(444, code(AccountRelation.findBindInviteCode("1")));
        AccountInfo bound = AccountRelation.accountMeDetail().blockingFirst();
        assertEquals(inviter.getId(), bound.getInviteUserId());
        assertEquals("13912110241", bound.getInviteUserName()); // the inviter has no name yet
    }

    @Test
    public void onlyTheOwnerDeletesAnAccountAndItsMobileIsFreeAgain() {
        AccountInfo other = Screens.register("13912110243", "secret24");
        AccountInfo me = Screens.register("13912110244", "secret24");
        Screens.signIn("13912110244", "secret24");
        // Deleting someone else's account is refused while signed in as me.
        assertEquals(444, code(AccountRelation.accountLogout(String.valueOf(other.getId()))));
        assertEquals(0, code(AccountRelation.accountLogout(String.valueOf(me.getId()))));
        // test() subscribes with a TestObserver, and awaitDone waits up to 30 seconds; the first
        // error is the 401 the deleted account's token now gets.
        Throwable signedOut = AccountRelation.accountMeDetail().test().awaitDone(30, TimeUnit.SECONDS).errors().get(0);
        assertEquals(401, ((ApiException) signedOut).getCode());
        // The same mobile registers again with a different password, so the deleted account no
        // longer holds it.
        AccountInfo again = Screens.register("13912110244", "secret25");
        assertEquals("13912110244", again.getMobile());
        Screens.signIn("13912110243", "secret24"); // the other account stays
    }
}
