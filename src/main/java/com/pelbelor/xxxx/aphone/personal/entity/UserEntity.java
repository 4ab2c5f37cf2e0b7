package com.pelbelor.xxxx.aphone.personal.entity;

import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the server sends it: id, name, textbooks, class and memberships.
 */
public class UserEntity implements Serializable {

    public long user_id;
    public String real_name;
    public List<NewUserBookInfoEntity> books;
    /** 用户持有的教材类别 */
    public List<Integer> category_ids;
    public ClassInfo class_info;
    /** Copied from the English book by OwnApplicationLike.getUserInfo. */
    public int exercise_type;
    /** Copied from the English book by OwnApplicationLike.getUserInfo. */
    public int book_type;
    public UserMemberEntity memberInfo = new UserMemberEntity();

    /**
     * The class the user has joined; empty when none.
     */
    public static class ClassInfo implements Serializable {
        public long class_id;
        public String class_name;
    }
}
