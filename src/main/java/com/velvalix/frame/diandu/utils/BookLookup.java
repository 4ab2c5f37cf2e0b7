/*
 * Static lookups over textbook data: checking a textbook's subject id, finding the catalog entry
 * whose inclusive begin/end position range covers a position, and collecting math video knowledge
 * points or practice info for a page from the lists held in AppConfig. The page lookups compare
 * each bean's page string with the decimal text of the page number, so a stored "05" does not
 * match page 5. Both page lookups print and swallow exceptions, including one caused by a null
 * list in AppConfig.
 */
package com.velvalix.frame.diandu.utils;

import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.bean.MathPractice;
import com.velvalix.frame.diandu.bean.MathVideoBean;
import com.velvalix.frame.diandu.bean.PracticeInfo;
import com.velvalix.frame.diandu.config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookLookup
{
  public static boolean isMathSubject(BookList.TextbooksBean textbooksBean)
  {
    return (textbooksBean != null) && (textbooksBean.subject_id != null) && (textbooksBean.subject_id.equals("21"));
  }
  
  /**
   * Scans in list order, and the first covering catalog whose children list is null is returned at
   * once.
   */
  public static Catalog findLeafCatalog(List<Catalog> catalogs, int position)
  {
    Catalog found = null;
    if (catalogs != null)
    {
      for (int i = 0; i < catalogs.size(); i++)
      {
        Catalog catalog = catalogs.get(i);
        if ((position >= catalog.getBeginPosition()) && (position <= catalog.getEndPosition()))
        {
          if ((catalog == null) || (catalog.getChildren() == null)) {
            return catalog;
          }
          // Without a leaf, the last matching catalog that has children is returned
          found = catalog;
        }
      }
    }
    return found;
  }
  
  /**
   * Returns the first catalog in list order whose range covers the position, ignoring children, or
   * null for a null list or no match; since both bounds are inclusive, ranges [1,4] and [4,8] give
   * the first one for position 4.
   */
  public static Catalog findCatalogByPosition(List<Catalog> catalogs, int position)
  {
    if (catalogs != null)
    {
      for (int i = 0; i < catalogs.size(); i++)
      {
        Catalog catalog = catalogs.get(i);
        if ((position >= catalog.getBeginPosition()) && (position <= catalog.getEndPosition())) {
          return catalog;
        }
      }
      return null;
    }
    return null;
  }
  
  /**
   * Concatenates the knowledge lists of every video bean whose page matches, in list order; an
   * exception part-way keeps whatever was already added.
   */
  public static List<Knowledges> getKnowledgesByPage(int page)
  {
    List<Knowledges> result = new ArrayList<Knowledges>();
    try
    {
      Iterator<MathVideoBean> videoIterator = AppConfig.mathVideoList.iterator();
      while (videoIterator.hasNext())
      {
        MathVideoBean videoBean = videoIterator.next();
        if (videoBean.getPage().equals("" + page))
        {
          List<Knowledges> knowledges = videoBean.getKnowledges();
          if ((knowledges != null) && (knowledges.size() != 0))
          {
            Iterator<Knowledges> knowledgeIterator = knowledges.iterator();
            while (knowledgeIterator.hasNext())
            {
              Knowledges knowledge = knowledgeIterator.next();
              result.add(knowledge);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Returns the first PracticeInfo with a matching page across all practices, or null when none
   * matches or an exception stops the scan.
   */
  public static PracticeInfo getPracticeInfoByPage(int page)
  {
    try
    {
      Iterator<MathPractice> practiceIterator = AppConfig.mathPracticeList.iterator();
      while (practiceIterator.hasNext())
      {
        MathPractice practice = practiceIterator.next();
        Iterator<PracticeInfo> infoIterator = practice.getInfo().iterator();
        while (infoIterator.hasNext())
        {
          PracticeInfo info = infoIterator.next();
          if (info.getPage().equals("" + page)) {
            return info;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
