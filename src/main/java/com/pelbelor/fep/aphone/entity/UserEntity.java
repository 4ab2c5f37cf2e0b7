package com.pelbelor.fep.aphone.entity;

/**
 * The user of the companion app, as it may still be stored after switching apps; read only by
 * OwnApplicationLike, which converts it by field name.
 */
public class UserEntity {

    public long user_id;
    public String real_name;
}
