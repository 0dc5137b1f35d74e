/*
 * Robolectric test of the project list: opened from the home screen, it starts empty, refuses to
 * save a project without a name, and then shows two added projects newest first. A freshly built
 * list shows the same order, read back from storage. The helpers open the edit screen from the add
 * button, fill in name and region, and pause and resume the list around each edit before it is
 * read.
 */
package com.my.jingtanyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.my.jingtanyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    /**
     * Runs main-looper work due within 600 ms, so posted UI updates land before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void addProjectsFromHome() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        home.findViewById(R.id.project_list_btn).performClick();
        ActivityController<ProjectList> controller =
                Robolectric.buildActivity(ProjectList.class, shadowOf(home).getNextStartedActivity()).setup();
        ProjectList list = controller.get();
        // With no projects, the placeholder shows and the list is hidden.
        assertEquals(View.VISIBLE, list.relativeDefaultx.getVisibility());
        assertEquals(View.GONE, list.rvList.getVisibility());

        EditProjectInfoActivity edit = openEdit(list);
        edit.rbNextStep.performClick();
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // Regions are picked by item index; the project added second is listed first.
        addProject(controller, "江边大桥", 2);
        addProject(controller, "城南地块", 5);
        assertEquals(View.GONE, list.relativeDefaultx.getVisibility());
        assertEquals("[城南地块, 江边大桥]", shownNames(list).toString());

        // A new ProjectList built without an intent shows the stored projects in the same order;
        // its second row, the project given region item 2, shows 上海市 in its info.
        ProjectList restarted = Robolectric.buildActivity(ProjectList.class).setup().get();
        idle();
        assertEquals("[城南地块, 江边大桥]", shownNames(restarted).toString());
        assertTrue(((TextView) restarted.rvList.getChildAt(1).findViewById(R.id.tv_info)).getText().toString().contains("上海市"));
    }

    private static EditProjectInfoActivity openEdit(ProjectList list) {
        idle();
        list.rlAddProject.performClick();
        EditProjectInfoActivity edit = Robolectric.buildActivity(EditProjectInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return edit;
    }

    private static void addProject(ActivityController<ProjectList> controller, String name, int region) {
        // The list is paused while the edit screen is in use and resumed afterwards, before its
        // rows are read.
        controller.pause();
        EditProjectInfoActivity edit = openEdit(controller.get());
        edit.projectName.setText(name);
        edit.lselectRegion.performClick();
        // Clicks the region dialog item at this index.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(region);
        idle();
        edit.rbNextStep.performClick();
        // A project with both name and region is saved, and the edit screen closes.
        assertTrue(edit.isFinishing());
        controller.resume();
        idle();
    }

    private static List<String> shownNames(ProjectList list) {
        List<String> names = new ArrayList<>();
        // Reads the names of the visible rows in child order.
        for (int i = 0; i < list.rvList.getChildCount(); i++) {
            names.add(((TextView) list.rvList.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
