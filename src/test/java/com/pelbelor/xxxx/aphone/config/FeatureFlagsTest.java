/*
 * Checks the feature flags against the membership list of the signed-in user. Each test builds a
 * user through signIn, which stores it through OwnApplicationLike.loginUser, and then queries
 * FeatureFlags. A later signIn in the same test replaces the earlier user, so each block of
 * asserts sees only the latest membership.
 */
package com.pelbelor.xxxx.aphone.config;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

    /**
     * Builds one membership from the three values, or none when all three are empty. For example,
     * signIn(0, 0, null) leaves an empty list, while signIn(1, MATH id, "") adds an entry because
     * an empty code is not null.
     */
    private static void signIn(int memberType, int subjectId, String functionCode) {
        UserEntity user = new UserEntity();
        user.user_id = 10001;
        user.memberInfo.member_info_list = new ArrayList<>();
        if (functionCode != null || memberType != 0 || subjectId != 0) {
            UserMemberEntity.MemberInfo info = new UserMemberEntity.MemberInfo();
            info.member_type = memberType;
            info.subject_id = subjectId;
            info.function_code = functionCode;
            user.memberInfo.member_info_list.add(info);
        }
        OwnApplicationLike.loginUser(user);
    }

    @Test
    public void nothingEnabledWithoutMembership() {
        // These first checks run before any sign-in is done in this test.
        assertFalse(FeatureFlags.isEnabled("ZHL_DIANDU_BOOK"));
        assertFalse(FeatureFlags.isAllEnabled());
        assertFalse(FeatureFlags.canAccess());
        // A signed-in user with an empty membership list still gets every flag off.
        signIn(0, 0, null);
        assertFalse(FeatureFlags.isEnabled("ZHL_DIANDU_BOOK"));
        assertFalse(FeatureFlags.isUnlocked("ZHL_SYNC_IN_CHINESE_CLASS"));
        assertFalse(FeatureFlags.isLectureEnabled());
        assertFalse(FeatureFlags.isEnglishPurchased());
    }

    @Test
    public void membershipOpensOnlyItsOwnFunctionOrSubject() {
        // A membership naming one function code opens that code only, and does not count as all
        // functions enabled.
        signIn(1, 0, "ZHL_EXAMINATION");
        assertTrue(FeatureFlags.isEnabled("ZHL_EXAMINATION"));
        assertFalse(FeatureFlags.isEnabled("ZHL_DIANDU_BOOK"));
        assertFalse(FeatureFlags.isAllEnabled());

        // Replaces the user with a math-subject membership, so the checks below see math purchased
        // but not English.
        signIn(1, SubjectEnum.MATH.getSubjectId(), "");
        assertTrue(FeatureFlags.isMathPurchased());
        assertFalse(FeatureFlags.isEnglishPurchased());
        assertFalse(FeatureFlags.canAccess());
    }

    @Test
    public void fullMemberUsesEveryFunction() {
        // A membership of type 7 with no subject and an empty code is expected to open all
        // functions and the lecture, yet ZHL_DIANDU_BOOK stays off.
        signIn(7, 0, "");
        assertTrue(FeatureFlags.isAllEnabled());
        assertTrue(FeatureFlags.isUnlocked("ZHL_SYNC_IN_CHINESE_CLASS"));
        assertTrue(FeatureFlags.isLectureEnabled());
        assertTrue(FeatureFlags.canAccess());
        assertFalse(FeatureFlags.isEnabled("ZHL_DIANDU_BOOK"));
    }
}
