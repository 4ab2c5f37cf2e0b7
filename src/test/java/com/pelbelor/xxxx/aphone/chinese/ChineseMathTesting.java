package com.pelbelor.xxxx.aphone.chinese;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiRoutes;
import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

/**
 * Shared set-up of the Chinese and math tests: the server stand-in and the application (as the
 * English home tests set them up), a signed-in user with a Chinese and a math book, and the rows
 * of a list as it is laid out on the screen.
 */
public final class ChineseMathTesting {

    private ChineseMathTesting() {
    }

    /** Starts the server and signs in a pupil of grade 1, volume 1, holding the given functions. */
    public static UserEntity start(String... functionCodes) {
        EnglishHomeTesting.start();
        UserEntity user = new UserEntity();
        user.user_id = 7;
        user.books = new ArrayList<>();
        user.books.add(book(SubjectEnum.CHINESE, "部编版"));
        user.books.add(book(SubjectEnum.MATH, "人教版"));
        user.memberInfo.member_info_list = new ArrayList<>();
        for (String code : functionCodes) {
            UserMemberEntity.MemberInfo info = new UserMemberEntity.MemberInfo();
            info.function_code = code;
            user.memberInfo.member_info_list.add(info);
        }
        OauthApplicationLike.loginUser(user);
        return user;
    }

    private static NewUserBookInfoEntity book(SubjectEnum subject, String edition) {
        NewUserBookInfoEntity book = new NewUserBookInfoEntity();
        book.subject_id = subject.getSubjectId();
        book.grade_id = 1;
        book.volume = 1;
        book.edition_id = 1;
        book.edition_name = edition;
        return book;
    }

    /** The row of an adapter position, after laying the list out at its full height. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        if (list.getChildCount() <= position) {
            throw new AssertionError("row " + position + " of " + list.getChildCount() + " laid out, "
                    + list.getAdapter().getItemCount() + " in the adapter");
        }
        // laid out from the top at full height, the rows stand in adapter order
        return list.getChildAt(position);
    }

    /** The argument arrays the app has posted with this request code so far. */
    public static List<JsonArray> posted(int code) {
        return ApiRoutes.posted(StubServer.get(), code);
    }
}
