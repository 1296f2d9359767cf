/*
 * Loads the timer tasks of one scene into two parallel lists and drives the scene timer screen's
 * selection, deletion and panel animations. The expected order is init, which creates the
 * DeviceManager and its Serial once, then loadSceneInfo, which reads the scene and creates the
 * lists, then the view setters. showLoading shows the spinner and calls reloadTasks, which clears
 * the lists and requests info for every type 1 task; each reply then arrives through
 * addTaskFromIntent, which keeps only this scene's tasks. Row check states and edit mode live in
 * SceneTimerRowHelper, while checkedCount and allSelected are static here.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.ui.SceneTimerRowHelper;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskInfo;
import com.eltezo.zllctl.TaskTimerAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the scene timer list screen: loads one scene's timer tasks and handles their selection
 * and deletion.
 */
public class SceneTimerListHelper
{
    /**
     * Static, so the selection count and select-all flag are shared by all instances and survive
     * between screens.
     */
    private static int checkedCount = 0;
    /**
     * Changed only by toggleSelectAll; toggleItem and removeSelection leave it as it is, so the
     * next toggleSelectAll still follows the last select-all press.
     */
    private static boolean allSelected = false;

    private Activity activity;
    private Button selectButton;

    private Animation showAnimation, hideAnimation;

    private DeviceManager dataManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * the delayed hide tasks run on that thread; construction needs a thread with a Looper, such
     * as the main thread.
     */
    private Handler handler = new Handler();

    RelativeLayout headerLayout;
    LinearLayout listLayout;
    private List taskTimers;
    /**
     * Package-visible, unlike taskTimers, so code in the same package can read the names directly.
     */
    List taskNames;
    private Serial serial;
    ProgressBar progressBar;
    private short sceneId;
    private String sceneName;
    private String selectText;
    private String deselectText;
    private TextView nameView;

    public static int getCheckedCount()
    {
        return checkedCount;
    }

    /**
     * Leaves edit mode, then hides both panels 40 ms later on the handler's thread.
     */
    final void scheduleHide()
    {
        SceneTimerRowHelper.setEditMode(false);
        PanelHideTask r = new PanelHideTask(this);
        handler.postDelayed(r, 40L);
    }

    /**
     * Hides the spinner after 3 s even if no task arrives.
     */
    private void scheduleHideProgress()
    {
        ProgressHideTask r = new ProgressHideTask(this);
        handler.postDelayed(r, 3000L);
    }

    public List getTaskNames()
    {
        return taskNames;
    }

    /**
     * i indexes taskNames. The task is deleted on the device first, then from the cache.
     */
    public void deleteTaskAt(int i)
    {
        serial.deleteTask((String)taskNames.get(i));
        dataManager.removeTask((String)taskNames.get(i));
    }

    public void loadAnimations(int a, int b)
    {
        // a is the show animation resource and b the hide one; toggleHeader plays these, so this
        // has to run before it.
        showAnimation = AnimationUtils.loadAnimation(activity, a);
        hideAnimation = AnimationUtils.loadAnimation(activity, b);
    }

    public void toggleItem(int i, CheckBox checkbox)
    {
        // toggle goes through setChecked, so any change listener on the box fires before the state
        // is stored below.
        checkbox.toggle();
        SceneTimerRowHelper.getCheckedStates().put(i, checkbox.isChecked());
        if (SceneTimerRowHelper.isEditMode())
        {
            removeSelection();
        } else
        {
            SceneTimerRowHelper.setEditMode(true);
        }
        if (checkbox.isChecked())
        {
            // Counts one checked item per check and uncounts one per uncheck.
            checkedCount = checkedCount + 1;
            return;
        } else
        {
            checkedCount = checkedCount - 1;
            return;
        }
    }

    public void init(Activity activity)
    {
        this.activity = activity;
        // Only the first call creates the manager and its Serial; later calls just replace the
        // activity.
        if (dataManager == null)
        {
            dataManager = new DeviceManager();
            serial = dataManager.getSerial();
        }
    }

    /**
     * A missing SCENE_ID becomes 0. Both lists start as new ArrayLists, which the cast in
     * openEditor relies on.
     */
    public void loadSceneInfo(Intent intent)
    {
        sceneId = intent.getShortExtra("SCENE_ID", (short)0);
        // getStringExtra gives null when SCENE_NAME is absent, and updateName then passes that
        // null on to setText.
        sceneName = intent.getStringExtra("SCENE_NAME");
        taskNames = new ArrayList();
        taskTimers = new ArrayList();
    }

    public void setSelectButton(Button selectButton)
    {
        this.selectButton = selectButton;
    }

    public void setListLayout(LinearLayout listLayout)
    {
        this.listLayout = listLayout;
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    public void setHeaderLayout(RelativeLayout headerLayout)
    {
        this.headerLayout = headerLayout;
    }

    public void setNameView(TextView nameView)
    {
        this.nameView = nameView;
    }

    public void openEditor(Class targetClass)
    {
        Intent intent = new Intent(activity, targetClass);
        // Uses the same SCENE_ID and SCENE_NAME keys that loadSceneInfo reads, and hands over the
        // current task names under TASK_NAME.
        intent.putExtra("SCENE_ID", sceneId);
        intent.putExtra("SCENE_NAME", sceneName);
        intent.putStringArrayListExtra("TASK_NAME", (ArrayList) taskNames);
        activity.startActivity(intent);
    }

    public void setSelectText(String selectText)
    {
        this.selectText = selectText;
    }

    public List getTaskTimers()
    {
        return taskTimers;
    }

    public void setDeselectText(String deselectText)
    {
        this.deselectText = deselectText;
    }

    /**
     * Keeps only replies for this scene. Names and timers are appended in pairs, so index i in
     * both lists is the same task.
     */
    public boolean addTaskFromIntent(Intent intent)
    {
        // The first reply of any scene hides the spinner.
        if (progressBar.getVisibility() == View.VISIBLE)
        {
            progressBar.setVisibility(View.GONE);
        }
        // A reply without a sceneId extra reads as 0, so it counts as this scene's when sceneId is
        // also 0, as after a missing SCENE_ID.
        short taskId = intent.getShortExtra("sceneId", (short)0);
        if (sceneId == taskId)
        {
            String taskName = intent.getStringExtra("taskName");
            taskNames.add(taskName);
            // A reply without this extra appends null here, which still keeps the two lists the
            // same length.
            TaskTimerAction taskTimer = (TaskTimerAction)intent.getSerializableExtra("TaskTimerAction");
            taskTimers.add(taskTimer);
            return true;
        } else
        {
            return false;
        }
    }

    public void updateName()
    {
        if (nameView != null)
        {
            nameView.setText(sceneName);
        }
    }

    /**
     * Runs on a new thread because each delete waits 20 ms.
     */
    public void deleteSelectedAsync()
    {
        SparseBooleanArray checkedStates = SceneTimerRowHelper.getCheckedStates();
        (new Thread(new SceneDeleteTask(this, checkedStates))).start();
    }

    /**
     * Empties both lists and asks for type 1 tasks again. The lists refill only through
     * addTaskFromIntent.
     */
    public void reloadTasks()
    {
        // The null checks let this run before loadSceneInfo has created the lists.
        if (taskNames != null && !taskNames.isEmpty())
        {
            taskNames.clear();
        }
        if (taskTimers != null && !taskTimers.isEmpty())
        {
            taskTimers.clear();
        }
        List tasks = dataManager.getTasks();

        for (int i = 0; i < tasks.size(); i++)
        {
            // One request goes out per type 1 task of any scene; addTaskFromIntent later drops
            // replies whose sceneId differs.
            if (((TaskInfo)tasks.get(i)).getTaskType() == 1)
            {
                serial.getTaskInfo(((TaskInfo)tasks.get(i)).getTaskName());
            }
        }
    }

    /**
     * Header and list are toggled independently, each animated toward its new visibility.
     */
    public void toggleHeader()
    {
        // Because each view is flipped from its own state, a visible header with a gone list swaps
        // them: the header hides and the list shows.
        if (headerLayout.getVisibility() == View.GONE)
        {
            headerLayout.startAnimation(showAnimation);
            headerLayout.setVisibility(View.VISIBLE);
        } else
        {
            headerLayout.startAnimation(hideAnimation);
            headerLayout.setVisibility(View.GONE);
        }
        if (listLayout.getVisibility() == View.GONE)
        {
            listLayout.startAnimation(showAnimation);
            listLayout.setVisibility(View.VISIBLE);
        } else
        {
            listLayout.startAnimation(hideAnimation);
            listLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading()
    {
        // Spinner first, then the requests, then the 3 s fallback hide; a reply arriving earlier
        // hides the spinner through addTaskFromIntent.
        if (progressBar.getVisibility() == View.GONE)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        reloadTasks();
        scheduleHideProgress();
    }

    /**
     * Sets one checked state per loaded timer; checkedCount follows: none, or every timer.
     */
    public void toggleSelectAll()
    {
        // Example: with 3 timers and allSelected false, positions 0 to 2 become true and
        // checkedCount becomes 3; the next call sets them false and the count to 0. Positions past
        // the list size are left as they were.
        int i = 0;
        if (allSelected)
        {
            allSelected = false;
            checkedCount = 0;
            selectButton.setText(selectText);
            for (i = 0; i < taskTimers.size(); i++)
            {
                SceneTimerRowHelper.getCheckedStates().put(i, false);
            }
        } else
        {
            allSelected = true;
            checkedCount = taskTimers.size();
            selectButton.setText(deselectText);
            for (; i < taskTimers.size(); i++)
            {
                SceneTimerRowHelper.getCheckedStates().put(i, true);
            }
        }
    }

    /**
     * Clears every checked row, lowers checkedCount once per cleared row, and leaves edit mode.
     */
    public void removeSelection()
    {
        // get returns false for positions never stored. Example: rows 0 and 2 checked with
        // checkedCount 2 leaves the count at 0.
        for (int i = 0; i < taskTimers.size(); i++)
        {
            if (SceneTimerRowHelper.getCheckedStates().get(i))
            {
                SceneTimerRowHelper.getCheckedStates().put(i, false);
                checkedCount = checkedCount - 1;
            }
        }
        SceneTimerRowHelper.setEditMode(false);
    }
}
