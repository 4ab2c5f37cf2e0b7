/*
 * Lowest tree level: getLevel returns 2, and its children are typed only as Object.
 */
package com.pelbelor.xxxx.aphone.math.entity.knowledgemap;

import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;

/**
 * 知识树第 3 级
 */
public class CatalogLevel2 extends CatalogLevelBaseEntity<Object> {
    @Override
    public int getLevel() {
        return 2;
    }
}
