/*
 * Checks CatalogParser.parseCatalog, which flattens nested catalog JSON into one list. Each node's
 * depth is stored as its type, and the book gets an overall hasChild flag. One test parses twice
 * in a row to show that the flag from the earlier parse is not kept.
 */
package com.velvalix.frame.diandu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvalix.frame.diandu.bean.CataLogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogParserTest {
    /**
     * Two top-level units, the first holding one lesson, so the flat list should read u1, l1, u2.
     */
    private static final String NESTED = "{\"bookID\":\"1001\",\"errcode\":110,\"catalog\":["
            + "{\"nodeID\":\"u1\",\"nodeName\":\"Unit 1\",\"beginPage\":1,\"endPage\":2,\"children\":["
            + "{\"nodeID\":\"l1\",\"pid\":\"u1\",\"nodeName\":\"Lesson 1\",\"beginPage\":1,\"endPage\":1,\"children\":[]}]},"
            + "{\"nodeID\":\"u2\",\"nodeName\":\"Unit 2\",\"beginPage\":3,\"endPage\":4,\"children\":[]}]}";
    /**
     * A single top-level node with an empty children array.
     */
    private static final String FLAT = "{\"bookID\":\"1002\",\"errcode\":110,\"catalog\":["
            + "{\"nodeID\":\"a\",\"nodeName\":\"A\",\"beginPage\":1,\"endPage\":1,\"children\":[]}]}";
    /**
     * Nodes with no children key at all, which the parser must still list.
     */
    private static final String LEAVES = "{\"bookID\":\"1003\",\"errcode\":110,\"catalog\":["
            + "{\"nodeID\":\"a\",\"nodeName\":\"A\",\"beginPage\":1,\"endPage\":1},"
            + "{\"nodeID\":\"b\",\"nodeName\":\"B\",\"beginPage\":2,\"endPage\":2}]}";

    @Test
    public void nodesAreListedParentFirstWithTheirDepth() {
        CataLogBean bean = CatalogParser.parseCatalog(NESTED);

        // Three nodes from two levels. Index 1 is the lesson because a parent's children follow it
        // before its next sibling.
        assertEquals(3, bean.getCatalogList().size());
        assertEquals("l1", bean.getCatalogList().get(1).getNodeID());
        // Depth counts from 1: the lesson on the second level has type 2, and the unit after it
        // has type 1.
        assertEquals(2, bean.getCatalogList().get(1).getType());
        assertEquals(1, bean.getCatalogList().get(2).getType());
        assertTrue(bean.isHasChild());
    }

    @Test
    public void aFlatCatalogParsedAfterANestedOneHasNoChildren() {
        CatalogParser.parseCatalog(NESTED);
        // A hasChild value left over from the nested parse would make this true.
        assertFalse(CatalogParser.parseCatalog(FLAT).isHasChild());
    }

    @Test
    public void leavesWithoutAChildrenKeyAreAllListed() {
        CataLogBean bean = CatalogParser.parseCatalog(LEAVES);

        assertEquals(2, bean.getCatalogList().size());
        assertEquals("b", bean.getCatalogList().get(1).getNodeID());
        // Each listed node also carries its own hasChild, which is false for a leaf.
        assertFalse(bean.getCatalogList().get(0).isHasChild());
    }
}
