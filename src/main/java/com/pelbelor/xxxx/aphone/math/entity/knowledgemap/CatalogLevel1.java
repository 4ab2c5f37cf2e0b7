/*
 * Middle tree level: getLevel returns 1, which is also its item type, and its children are
 * CatalogLevel2 nodes.
 */
package com.pelbelor.xxxx.aphone.math.entity.knowledgemap;

import com.pelbelor.xxxx.aphone.math.entity.CatalogLevelBaseEntity;

/**
 * 知识树第 2 级
 */
public class CatalogLevel1 extends CatalogLevelBaseEntity<CatalogLevel2> {
    @Override
    public int getLevel() {
        return 1;
    }
}
