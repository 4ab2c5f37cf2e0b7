/*
 * Top tree level: getLevel returns 0, which is also its item type, and its children are
 * CatalogLevel1 nodes.
 */
package com.pelbelor.xxxx.aphone.math.entity.knowledgemap;

import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;

/**
 * 知识树第 1 级
 */
public class CatalogLevel0 extends CatalogLevelBaseEntity<CatalogLevel1> {
    @Override
    public int getLevel() {
        return 0;
    }
}
