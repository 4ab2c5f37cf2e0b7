package com.pelbelor.xxxx.aphone.english;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the English study tests (AI correction, dictation, explanation videos): a
 * signed-in pupil with an English book, screens opened from the intents the program started, and
 * waits that let the main looper's clock run while replies come on OkHttp threads.
 */
public final class EnglishStudyTesting {

    private EnglishStudyTesting() {
    }

    /**
     * The manifest's application has run (or, without one, the framework's delegate is made); a
     * pupil with English and Chinese books of grade 3, first volume, is signed in, holding the
     * membership when one is given.
     */
    public static void signIn(UserMemberEntity.MemberInfo member) {
        Application app = RuntimeEnvironment.getApplication();
        Application current = null;
        try {
            current = OauthApplicationLike.getInstance();
        } catch (NullPointerException e) {
            // no delegate yet
        }
        if (current != app) {
            new OauthApplicationLike(app, 0, false, 0L, 0L, new Intent());
        }
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        UserEntity user = new UserEntity();
        user.user_id = 5001;
        user.real_name = "小明";
        user.books = new ArrayList<>();
        NewUserBookInfoEntity book = new NewUserBookInfoEntity();
        book.subject_id = SubjectEnum.ENGLISH.getSubjectId();
        book.grade_id = 3;
        book.volume = 1;
        book.book_type = 1;
        book.edition_name = "人教版";
        book.exercise_name = "同步练习";
        user.books.add(book);
        NewUserBookInfoEntity chinese = new NewUserBookInfoEntity();
        chinese.subject_id = SubjectEnum.CHINESE.getSubjectId();
        chinese.grade_id = 3;
        chinese.volume = 1;
        user.books.add(chinese);
        if (member != null) {
            user.memberInfo.member_info_list = new ArrayList<>();
            user.memberInfo.member_info_list.add(member);
        }
        OwnApplicationLike.loginUser(user);
    }

    /** A membership opening a function (code) or a whole subject (subject id, 0 for none). */
    public static UserMemberEntity.MemberInfo membership(String functionCode, int subjectId) {
        UserMemberEntity.MemberInfo member = new UserMemberEntity.MemberInfo();
        member.function_code = functionCode;
        member.subject_id = subjectId;
        return member;
    }

    /** The pupil of signIn(member) without any membership. */
    public static void signIn() {
        signIn(null);
    }

    public static StubServer server() {
        return StubServer.get();
    }

    /** Lets the main looper's clock run in 50 ms steps until the condition holds, at most 10 s of real time. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the program to start a screen of this class and builds it from that intent. */
    public static <T extends Activity> T opened(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Forgets the click times kept in a static map of ChannelUtil.isFastClick: each test starts the
     * clock anew, as a new process would, so an earlier test's times must not count.
     */
    public static void forgetClicks() {
        try {
            java.lang.reflect.Field times = ChannelUtil.class.getDeclaredField("lastClickTimes");
            times.setAccessible(true);
            ((android.util.SparseArray<?>) times.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the screens started so far. */
    public static void forgetStarted() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }
}
