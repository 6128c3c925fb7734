/*
 * Exercises the ask-a-question screen from the explore tab, using a fake gallery and the test
 * server. openAskScreen installs an empty gallery, opens the questions page and taps its ask
 * button. The tests then add pictures or a video to the gallery, pick them in the picker, fill in
 * title and content, and submit. Results are checked on the server through mine. The first test
 * then approves the question on the server and refreshes the public list to see it appear there.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Gallery;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.fragment.MainExploreFragmentQuestions;
import com.obtelor.wukong.http.request.QuestionsRelation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** Asking a question with two gallery pictures, uploaded to OSS; it joins the public list once approved. */
@RunWith(AppTestRunner.class)
public class MainExploreFragmentQuestionsCreateTest {

    /**
     * Set by openAskScreen; each test adds its pictures and videos here before opening the picker.
     */
    private Gallery gallery;
    /**
     * Kept so the first test can find the questions list inside the explore tab after the ask
     * screen has closed.
     */
    private MainExploreFragment explore;

    @Test
    public void askWithPicturesThenTheApprovedQuestionIsListed() throws Exception {
        MainExploreFragmentQuestionsCreate create = openAskScreen();
        gallery.addPicture(300, 300);
        gallery.addPicture(400, 300);
        type(create, "志愿表怎么检查？", "附上两张截图");
        create.findViewById(R.id.main_explore_fragment_questions_create_photo).performClick();
        // Selects the two pictures just added, so the question carries two attachments.
        Screens.pickInMatisse(create, 2);
        Screens.assertShown(create, R.id.bar_custom_icon_left_view, R.id.bar_custom_right_text_large,
                R.id.main_explore_fragment_questions_create_title, R.id.main_explore_fragment_questions_create_content,
                R.id.main_explore_fragment_questions_create_multi, R.id.main_explore_fragment_questions_create_photo,
                R.id.main_explore_fragment_questions_create_camera, R.id.main_explore_fragment_questions_create_video);
        create.findViewById(R.id.bar_custom_right_text_large).performClick();
        idleUntil(create::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        QuestionsItem asked = mine("志愿表怎么检查？");
        // A new question waits for review, so it is not yet in the public list.
        assertEquals("审核中", asked.getCheckStatus().getText());
        assertEquals(2, asked.getAttachments().size());
        // Fetches the first attachment's URL to show the upload stored real bytes that the server
        // serves back.
        try (InputStream picture = new URL(asked.getAttachments().get(0).getUrl()).openStream()) {
            assertFalse(picture.readAllBytes().length == 0); // the uploaded picture, served back
        }

        RecyclerView list = Screens.fragment(explore.getChildFragmentManager(), MainExploreFragmentQuestions.class)
                .getView().findViewById(R.id.refresh_recycler_view);
        // Approval changes only the server; the list shows the question after a refresh.
        AppTestRunner.server().approveQuestion(asked.getId());
        ((SmartRefreshLayout) list.getParent()).autoRefresh(); // the user pulls the list down
        Screens.settle(list);
        idleUntil(() -> Screens.visibleTexts(list).contains("志愿表怎么检查？"));
    }

    /** Title and content are needed; nine pictures fill the list; switching to video clears them for one video. */
    @Test
    public void inputChecksPictureLimitAndOneVideo() throws Exception {
        MainExploreFragmentQuestionsCreate create = openAskScreen();
        // One video plus nine pictures lets the picker reach the nine-file limit and still offer a
        // video later.
        gallery.addVideo();
        for (int i = 0; i < 9; i++) {
            gallery.addPicture(200, 200);
        }
        View submit = create.findViewById(R.id.bar_custom_right_text_large);
        // With everything empty, the title check fires first.
        submit.performClick();
        assertEquals("请输入标题...", ShadowToast.getTextOfLatestToast());
        type(create, "视频能看清吗？", "");
        Screens.settle(submit); // past the double-tap guard
        submit.performClick();
        // With a title but no content, the content check fires next.
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.main_explore_fragment_questions_create_photo).performClick();
        Screens.pickInMatisse(create, 9);
        Screens.settle(submit);
        create.findViewById(R.id.main_explore_fragment_questions_create_camera).performClick();
        // With nine files chosen, the camera button refuses a tenth and shows the limit toast.
        assertEquals("最多选择9个文件", ShadowToast.getTextOfLatestToast());

        // Switching to video while pictures are chosen asks for confirmation, because the switch
        // drops those pictures.
        create.findViewById(R.id.main_explore_fragment_questions_create_video).performClick();
        Screens.settle(submit);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(Screens.visibleTexts(change.getWindow().getDecorView()).contains(
                "已创建图文类提问,是否切换为视频类提问?\n(视频类提问只能发布一个视频)\n切换后将清除已选择的图片"));
        // Confirming clears the pictures; the picker then takes a single item for the video
        // question.
        change.findViewById(R.id.dialog_sure).performClick();
        Screens.pickInMatisse(create, 1);
        type(create, "视频能看清吗？", "录了一段");
        Screens.settle(submit);
        submit.performClick();
        idleUntil(create::isFinishing);
        // The server must store exactly one attachment, typed "video".
        List<Attachments> video = mine("视频能看清吗？").getAttachments();
        assertEquals(1, video.size());
        assertEquals("video", video.get(0).getType().getValue());
    }

    /** Signs in, opens the explore tab's questions page and its ask button; the gallery starts empty. */
    private MainExploreFragmentQuestionsCreate openAskScreen() {
        // Installed before the screen opens, so the picker reads this gallery.
        gallery = Gallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The argument 1 selects the questions page inside the explore tab.
        explore = Screens.openExplore(1);
        explore.getView().findViewById(R.id.explore_edit).performClick();
        return Screens.startNext(MainExploreFragmentQuestionsCreate.class);
    }

    /**
     * Fills both fields; passing "" leaves the content blank, which the empty-content check needs.
     */
    private static void type(MainExploreFragmentQuestionsCreate create, String title, String content) {
        Screens.type(create, R.id.main_explore_fragment_questions_create_title, title);
        Screens.type(create, R.id.main_explore_fragment_questions_create_content, content);
    }

    /** The signed-in user's question with that title, as the server keeps it. */
    private static QuestionsItem mine(String title) {
        // Searches one page of the server's list for an exact title match, and fails the test if
        // none is found.
        for (QuestionsItem item : QuestionsRelation.getQuestionsArray(null, null, 0, 1L, 10, 0).blockingFirst()) {
            if (title.equals(item.getTitle())) {
                return item;
            }
        }
        throw new AssertionError("no question " + title);
    }
}
