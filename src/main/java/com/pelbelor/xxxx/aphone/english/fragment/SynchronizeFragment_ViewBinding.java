/*
 * Butter Knife binding for SynchronizeFragment. The constructor finds sixteen views and stores
 * them in fragment fields. It also gives twenty-one views a debounced listener, and every one of
 * them forwards to the fragment's single onViewClicked. Eleven clickable views are also fragment
 * fields; the other ten exist only in this binding, so the binding keeps its own reference to
 * every clickable view. unbind reverses both steps and may run only once per binding.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.xxxx.aphone.R;

/**
 * Binds the views of SynchronizeFragment and routes the clicks to onViewClicked.
 */
public class SynchronizeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and nulled first in unbind, and a
     * null value marks a repeated unbind.
     */
    private SynchronizeFragment target;
    /**
     * References to the twenty-one clickable views, kept so unbind can detach their listeners; ten
     * of them have no fragment field that could reach them.
     */
    private View textHomeworkCommentView;
    private View textWordView;
    private View textDictionaryView;
    private View textExaminationView;
    private View textDropPointsView;
    private View textCollectView;
    private View textPointReadView;
    private View textSpeakView;
    private View textListenView;
    private View textReciteWordsView;
    private View textAiCorrectionView;
    private View textStudyToolView;
    private View ivFamousTeacherMoreView;
    private View ivBookCourseMoreView;
    private View ivIpaView;
    private View tvMorningReadView;
    private View tvClassPreviewView;
    private View tvConsolidationView;
    private View tvReadTrainView;
    private View tvGrammarTrainView;
    private View tvListenTrainView;

    /**
     * Every lookup is required: a missing id or a wrong view type throws IllegalStateException,
     * naming the field or method from the description string. The layout must therefore contain
     * all twenty-six ids.
     */
    @UiThread
    public SynchronizeFragment_ViewBinding(final SynchronizeFragment synchronizeFragment, View view) {
        this.target = synchronizeFragment;
        // Reused for each clickable lookup in turn; each view is stored in a binding field before
        // the next lookup overwrites this variable.
        View clickableView;
        // Views without listeners are found and cast in one call.
        synchronizeFragment.rlHomeworkCount = Utils.findRequiredViewAsType(view, R.id.rl_homework_count, "field 'rlHomeworkCount'", android.widget.RelativeLayout.class);
        synchronizeFragment.viewFlipper = Utils.findRequiredViewAsType(view, R.id.viewFlipper, "field 'viewFlipper'", android.widget.ViewFlipper.class);
        // A clickable view with a field takes two steps: findRequiredView supplies the view for
        // the listener, and castView fills the typed field from that same view object.
        clickableView = Utils.findRequiredView(view, R.id.text_word, "field 'textWord' and method 'onViewClicked'");
        synchronizeFragment.textWord = Utils.castView(clickableView, R.id.text_word, "field 'textWord'", android.widget.TextView.class);
        this.textWordView = clickableView;
        // After a click, DebouncingOnClickListener ignores clicks until its re-enable post runs on
        // the main thread. The enabled flag is shared by all such listeners, so a quick second tap
        // on any of these views is ignored too.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All twenty-one listeners call this one method, passing the clicked view, which
                // is the only clue to which button was pressed.
                synchronizeFragment.onViewClicked(view);
            }
        });
        // Each block touches only its own id and fields, so the order of the blocks does not
        // change behaviour.
        clickableView = Utils.findRequiredView(view, R.id.text_dictionary, "field 'textDictionary' and method 'onViewClicked'");
        synchronizeFragment.textDictionary = Utils.castView(clickableView, R.id.text_dictionary, "field 'textDictionary'", android.widget.TextView.class);
        this.textDictionaryView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        // The description strings only feed error messages; renaming onViewClicked or changing its
        // parameter means changing these calls.
        clickableView = Utils.findRequiredView(view, R.id.text_listen, "field 'textListen' and method 'onViewClicked'");
        synchronizeFragment.textListen = Utils.castView(clickableView, R.id.text_listen, "field 'textListen'", android.widget.TextView.class);
        this.textListenView = clickableView;
        // The anonymous listener captures synchronizeFragment, so the view keeps the fragment
        // reachable until unbind detaches it.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_point_read, "field 'textPointRead' and method 'onViewClicked'");
        synchronizeFragment.textPointRead = Utils.castView(clickableView, R.id.text_point_read, "field 'textPointRead'", android.widget.TextView.class);
        this.textPointReadView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_speak, "field 'textSpeak' and method 'onViewClicked'");
        synchronizeFragment.textSpeak = Utils.castView(clickableView, R.id.text_speak, "field 'textSpeak'", android.widget.TextView.class);
        this.textSpeakView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_examination, "field 'textExamination' and method 'onViewClicked'");
        synchronizeFragment.textExamination = Utils.castView(clickableView, R.id.text_examination, "field 'textExamination'", android.widget.TextView.class);
        this.textExaminationView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_drop_points, "field 'textDropPoints' and method 'onViewClicked'");
        synchronizeFragment.textDropPoints = Utils.castView(clickableView, R.id.text_drop_points, "field 'textDropPoints'", android.widget.TextView.class);
        this.textDropPointsView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_collect, "field 'textCollect' and method 'onViewClicked'");
        synchronizeFragment.textCollect = Utils.castView(clickableView, R.id.text_collect, "field 'textCollect'", android.widget.TextView.class);
        this.textCollectView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        // Same two-step pattern, so the textAiCorrection field and the listener view are the same
        // object.
        clickableView = Utils.findRequiredView(view, R.id.text_ai_correction, "field 'textAiCorrection' and method 'onViewClicked'");
        synchronizeFragment.textAiCorrection = Utils.castView(clickableView, R.id.text_ai_correction, "field 'textAiCorrection'", android.widget.TextView.class);
        this.textAiCorrectionView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.text_study_tool, "field 'textStudyTool' and method 'onViewClicked'");
        synchronizeFragment.textStudyTool = Utils.castView(clickableView, R.id.text_study_tool, "field 'textStudyTool'", android.widget.TextView.class);
        this.textStudyToolView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        // Last of the eleven views that have both a field and a listener.
        clickableView = Utils.findRequiredView(view, R.id.text_recite_words, "field 'textReciteWords' and method 'onViewClicked'");
        synchronizeFragment.textReciteWords = Utils.castView(clickableView, R.id.text_recite_words, "field 'textReciteWords'", android.widget.TextView.class);
        this.textReciteWordsView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        // Back to plain fields: space, the book-course RecyclerView and the teacher row get no
        // listener and are only nulled in unbind.
        synchronizeFragment.space = Utils.findRequiredViewAsType(view, R.id.space, "field 'space'", android.widget.Space.class);
        synchronizeFragment.bcRecycleView = Utils.findRequiredViewAsType(view, R.id.book_course_recycleView, "field 'bcRecycleView'", android.support.v7.widget.RecyclerView.class);
        synchronizeFragment.bcTeacher = Utils.findRequiredViewAsType(view, R.id.ic_book_course_teacher, "field 'bcTeacher'", android.widget.LinearLayout.class);
        // Method-only bindings start here: the view gets a listener but no fragment field, so
        // textHomeworkCommentView is the only reference unbind can use to detach it.
        clickableView = Utils.findRequiredView(view, R.id.text_homework_comment, "method 'onViewClicked'");
        this.textHomeworkCommentView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.iv_famous_teacher_more, "method 'onViewClicked'");
        this.ivFamousTeacherMoreView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.iv_book_course_more, "method 'onViewClicked'");
        this.ivBookCourseMoreView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.iv_ipa, "method 'onViewClicked'");
        this.ivIpaView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_morning_read, "method 'onViewClicked'");
        this.tvMorningReadView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_class_preview, "method 'onViewClicked'");
        this.tvClassPreviewView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_consolidation, "method 'onViewClicked'");
        this.tvConsolidationView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_read_train, "method 'onViewClicked'");
        this.tvReadTrainView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.tv_grammar_train, "method 'onViewClicked'");
        this.tvGrammarTrainView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
        // Last of the ten method-only views; a view added to this list also needs a matching pair
        // of lines in unbind, or its listener stays attached.
        clickableView = Utils.findRequiredView(view, R.id.tv_listen_train, "method 'onViewClicked'");
        this.tvListenTrainView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                synchronizeFragment.onViewClicked(view);
            }
        });
    }

    /**
     * Throws on a second call. Otherwise it clears target first, then the sixteen fragment fields,
     * then detaches and drops all twenty-one listener views.
     */
    @Override
    @CallSuper
    public void unbind() {
        SynchronizeFragment synchronizeFragment = this.target;
        if (synchronizeFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fragment fields lets the old view tree be collected while the fragment
        // itself lives on.
        synchronizeFragment.rlHomeworkCount = null;
        synchronizeFragment.viewFlipper = null;
        synchronizeFragment.textWord = null;
        synchronizeFragment.textDictionary = null;
        synchronizeFragment.textListen = null;
        synchronizeFragment.textPointRead = null;
        synchronizeFragment.textSpeak = null;
        synchronizeFragment.textExamination = null;
        synchronizeFragment.textDropPoints = null;
        synchronizeFragment.textCollect = null;
        synchronizeFragment.textAiCorrection = null;
        synchronizeFragment.textStudyTool = null;
        synchronizeFragment.textReciteWords = null;
        synchronizeFragment.space = null;
        synchronizeFragment.bcRecycleView = null;
        synchronizeFragment.bcTeacher = null;
        // These fields are non-null here, because the constructor either set all of them or threw
        // before a binding existed. Detaching the listeners releases the fragment they capture.
        this.textHomeworkCommentView.setOnClickListener(null);
        this.textHomeworkCommentView = null;
        this.textWordView.setOnClickListener(null);
        this.textWordView = null;
        this.textDictionaryView.setOnClickListener(null);
        this.textDictionaryView = null;
        this.textExaminationView.setOnClickListener(null);
        this.textExaminationView = null;
        this.textDropPointsView.setOnClickListener(null);
        this.textDropPointsView = null;
        this.textCollectView.setOnClickListener(null);
        this.textCollectView = null;
        this.textPointReadView.setOnClickListener(null);
        this.textPointReadView = null;
        this.textSpeakView.setOnClickListener(null);
        this.textSpeakView = null;
        this.textListenView.setOnClickListener(null);
        this.textListenView = null;
        this.textReciteWordsView.setOnClickListener(null);
        this.textReciteWordsView = null;
        this.textAiCorrectionView.setOnClickListener(null);
        this.textAiCorrectionView = null;
        this.textStudyToolView.setOnClickListener(null);
        this.textStudyToolView = null;
        // From here on, the method-only views are reachable only through these binding fields.
        this.ivFamousTeacherMoreView.setOnClickListener(null);
        this.ivFamousTeacherMoreView = null;
        this.ivBookCourseMoreView.setOnClickListener(null);
        this.ivBookCourseMoreView = null;
        this.ivIpaView.setOnClickListener(null);
        this.ivIpaView = null;
        this.tvMorningReadView.setOnClickListener(null);
        this.tvMorningReadView = null;
        this.tvClassPreviewView.setOnClickListener(null);
        this.tvClassPreviewView = null;
        this.tvConsolidationView.setOnClickListener(null);
        this.tvConsolidationView = null;
        this.tvReadTrainView.setOnClickListener(null);
        this.tvReadTrainView = null;
        this.tvGrammarTrainView.setOnClickListener(null);
        this.tvGrammarTrainView = null;
        this.tvListenTrainView.setOnClickListener(null);
        this.tvListenTrainView = null;
    }
}
