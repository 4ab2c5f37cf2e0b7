package com.pelbelor.xxxx.aphone.config;

import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;

import java.util.Collections;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;

/**
 * The paid functions the signed-in user may use, read from the memberships stored with the user.
 * Without a membership nothing is enabled.
 */
public class FeatureFlags {

    /**
     * Lecture hall of English (jump op 82).
     */
    private static final String LECTURE = "ZHL_LECTURE_HALL";

    private static List<UserMemberEntity.MemberInfo> memberships() {
        Object user = OauthApplicationLike.getUserEntity();
        UserMemberEntity member = user instanceof UserEntity ? ((UserEntity) user).memberInfo : null;
        if (member == null || member.member_info_list == null) {
            return Collections.emptyList();
        }
        return member.member_info_list;
    }

    /**
     * True when a membership opens the function with this code.
     */
    public static boolean isEnabled(String functionCode) {
        for (UserMemberEntity.MemberInfo info : memberships()) {
            if (functionCode != null && functionCode.equals(info.function_code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a full member (member_type 3, 7 or 8), who may use every function.
     */
    public static boolean isAllEnabled() {
        for (UserMemberEntity.MemberInfo info : memberships()) {
            if (info.member_type == 3 || info.member_type == 7 || info.member_type == 8) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLectureEnabled() {
        return isEnabled(LECTURE) || isAllEnabled();
    }

    /**
     * True when the function behind this tag is open to the user.
     */
    public static boolean isUnlocked(String tag) {
        return isEnabled(tag) || isAllEnabled();
    }

    /**
     * Locked English picture books: open to full members and to buyers of English.
     */
    public static boolean canAccess() {
        return isAllEnabled() || isEnglishPurchased();
    }

    public static boolean isEnglishPurchased() {
        return hasSubject(SubjectEnum.ENGLISH.getSubjectId());
    }

    public static boolean isChinesePurchased() {
        return hasSubject(SubjectEnum.CHINESE.getSubjectId());
    }

    public static boolean isMathPurchased() {
        return hasSubject(SubjectEnum.MATH.getSubjectId());
    }

    private static boolean hasSubject(int subjectId) {
        for (UserMemberEntity.MemberInfo info : memberships()) {
            if (info.subject_id == subjectId) {
                return true;
            }
        }
        return false;
    }
}
