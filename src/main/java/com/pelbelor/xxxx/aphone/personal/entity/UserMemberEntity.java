package com.pelbelor.xxxx.aphone.personal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The memberships the user has bought.
 */
public class UserMemberEntity implements Serializable {

    public List<MemberInfo> member_info_list;

    /**
     * One membership: its type, the subject it covers (0 for all) and the function it opens
     * (e.g. "ZHL_EXAMINATION", empty for a whole subject).
     */
    public static class MemberInfo implements Serializable {
        public int member_type;
        public int subject_id;
        public String function_code;
    }
}
