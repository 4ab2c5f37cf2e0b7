package zhl.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created; the last one is the current one.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<ActivityMarker> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    void push(ActivityMarker activity) {
        activities.add(activity);
    }

    void remove(ActivityMarker activity) {
        activities.remove(activity);
    }

    /**
     * The activity created last that is still open, or null when none is.
     */
    public ActivityMarker currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        for (ActivityMarker activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
