/*
 * Maps request codes to the type that the data of their reply is read into, and builds each
 * Request with that type. The static block fills the table once when the class loads, and create
 * only reads it after that. RequestManager.parse later hands this type to Gson for replies whose
 * code is 0. A code missing from the table falls back to Object.class.
 */
package zhl.common.request;

import com.pelbelor.xxxx.aphone.common.entity.CollectStatusEntity;
import com.pelbelor.xxxx.aphone.common.entity.DictionaryCollectEntity;
import com.pelbelor.xxxx.aphone.common.entity.HomeworkCount;
import com.pelbelor.xxxx.aphone.common.entity.SearchResultChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.SearchResultEnglishEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoChineseEntity;
import com.pelbelor.xxxx.aphone.common.entity.WordInfoEnglishEntity;
import com.pelbelor.xxxx.aphone.english.api.score.ScoreAdjustApi;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesEntity;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesLevelEntity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.LessonPKResultEntity;
import com.pelbelor.xxxx.aphone.entity.AssignmentTopInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SearchRecommendEntity;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.xxxx.aphone.chinese.entity.CNUnitListEntity;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseWordInfo;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiShareEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiUploadEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiVideoEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.RspAiResourceContent;
import com.pelbelor.xxxx.aphone.english.entity.RJbookChoiceEntity;
import com.pelbelor.xxxx.aphone.english.entity.course.UnitListEntity;
import com.pelbelor.xxxx.aphone.english.entity.course.CourseCatalogEntity;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.xxxx.aphone.entity.ClassInfoEntity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.RspExamContent;
import com.pelbelor.xxxx.aphone.entity.RspVideoPlay;
import com.pelbelor.xxxx.aphone.personal.entity.ChooseClassEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseNewWord;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseRead;
import com.pelbelor.xxxx.aphone.chinese.entity.RspChineseStudyLog;
import com.pelbelor.xxxx.aphone.chinese.entity.RspConsolidate;
import com.pelbelor.xxxx.aphone.chinese.entity.RspDictationList;
import com.pelbelor.xxxx.aphone.chinese.entity.RspFamousReading;
import com.pelbelor.xxxx.aphone.chinese.entity.RspWordCustomsList;
import com.pelbelor.xxxx.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogLevel2;
import com.pelbelor.xxxx.aphone.math.entity.knowledgemap.CatalogsEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.share.SocializeShareEntity;

/**
 * Builds a Request from its code and arguments. Each code whose callers read the reply's data
 * as a class has that type here; the data of other codes is read as plain JSON values (maps,
 * lists, numbers, strings).
 */
public class RequestFactory {

    /**
     * The static block below fills this map once when the class is initialised, before any create
     * call can read it. Each key is one request code, and a later put for the same code replaces
     * the earlier type.
     */
    private static final Map<Integer, Type> DATA_TYPES = new HashMap<>();

    static {
        // 分享内容
        DATA_TYPES.put(27, new TypeToken<List<SocializeShareEntity>>() {
        }.getType());
        // 视频皮肤
        DATA_TYPES.put(612, new TypeToken<List<RspSkin>>() {
        }.getType());
        // 拍照批改：历史记录、分享、提交、记录详情、示例视频、引导
        DATA_TYPES.put(423, new TypeToken<List<AiInfoEntity>>() {
        }.getType());
        // A reply whose data is a single object is given as its class. List data needs a
        // TypeToken, because a bare List.class would leave Gson without the element type and it
        // would fill the list with its default maps instead of entities.
        DATA_TYPES.put(425, AiShareEntity.class);
        DATA_TYPES.put(426, AiUploadEntity.class);
        DATA_TYPES.put(428, AiInfoEntity.class);
        DATA_TYPES.put(430, AiVideoEntity.class);
        DATA_TYPES.put(468, RspAiResourceContent.class);
        // 听写：单元、单元单词、随机单词、语文单元与字词
        DATA_TYPES.put(191, UnitListEntity.class);
        // Codes 217 and 637 read their data as the same list type; each code still needs its own
        // entry, since create looks up the exact code.
        DATA_TYPES.put(217, new TypeToken<List<ReciteWordEntity>>() {
        }.getType());
        DATA_TYPES.put(637, new TypeToken<List<ReciteWordEntity>>() {
        }.getType());
        DATA_TYPES.put(640, new TypeToken<List<ChineseWordInfo>>() {
        }.getType());
        DATA_TYPES.put(641, new TypeToken<List<CNUnitListEntity>>() {
        }.getType());
        DATA_TYPES.put(642, new TypeToken<List<ChineseWordInfo>>() {
        }.getType());
        // 作业讲评：资源与讲解视频
        DATA_TYPES.put(613, new TypeToken<List<RspVideoPlay>>() {
        }.getType());
        DATA_TYPES.put(644, new TypeToken<List<RspExamContent>>() {
        }.getType());
        // 首页与设置：用户信息、配置开关、版本；跳转：学习导览目录；选班级：省、市、区县、学校、班级
        DATA_TYPES.put(2, UserEntity.class);
        // 登录（账号、密码）：登录的用户；人教点读：所选课本
        DATA_TYPES.put(1, UserEntity.class);
        DATA_TYPES.put(469, RJbookChoiceEntity.class);
        DATA_TYPES.put(24, ApkVersionInfoEntity.class);
        DATA_TYPES.put(256, SpokenConfigEntity.class);
        DATA_TYPES.put(221, CourseCatalogEntity.class);
        // The loop registers the four codes 436, 437, 438 and 439 with the same list of
        // ChooseClassEntity; there is one anonymous TypeToken class, but getType runs on each
        // pass.
        for (int code = 436; code <= 439; code++) {
            DATA_TYPES.put(code, new TypeToken<List<ChooseClassEntity>>() {
            }.getType());
        }
        DATA_TYPES.put(440, new TypeToken<List<ClassInfoEntity>>() {
        }.getType());
        // 英语首页、同步页、词典、ABC 绘本、口语 PK
        DATA_TYPES.put(138, LessonPKResultEntity.class);
        DATA_TYPES.put(456, HomeworkCount.class);
        DATA_TYPES.put(614, new TypeToken<List<BookCoursesEntity>>() {
        }.getType());
        DATA_TYPES.put(615, new TypeToken<List<BookCoursesLevelEntity>>() {
        }.getType());
        DATA_TYPES.put(617, new TypeToken<List<AssignmentTopInfoEntity>>() {
        }.getType());
        DATA_TYPES.put(621, SearchResultChineseEntity.class);
        DATA_TYPES.put(622, SearchResultEnglishEntity.class);
        DATA_TYPES.put(623, WordInfoChineseEntity.class);
        DATA_TYPES.put(624, WordInfoEnglishEntity.class);
        // Codes 630 and 631 share SearchRecommendEntity.
        DATA_TYPES.put(630, SearchRecommendEntity.class);
        DATA_TYPES.put(631, SearchRecommendEntity.class);
        DATA_TYPES.put(634, new TypeToken<List<DictionaryCollectEntity>>() {
        }.getType());
        DATA_TYPES.put(639, CollectStatusEntity.class);
        // 课本：年级与版本；语文：生字、单元、课文跟读、闯关套书与关卡、关卡字词、学习记录、巩固；
        // 数学：知识树、一个知识点；作业讲解的模块
        DATA_TYPES.put(222, new TypeToken<List<BookGradeVolumeEntity>>() {
        }.getType());
        DATA_TYPES.put(432, RspChineseNewWord.class);
        DATA_TYPES.put(433, RspFamousReading.class);
        DATA_TYPES.put(434, RspChineseRead.class);
        DATA_TYPES.put(453, RspWordCustomsList.class);
        DATA_TYPES.put(454, new TypeToken<List<RspDictationList>>() {
        }.getType());
        DATA_TYPES.put(463, RspChineseStudyLog.class);
        DATA_TYPES.put(466, RspConsolidate.class);
        DATA_TYPES.put(600, CatalogsEntity.class);
        DATA_TYPES.put(601, CatalogLevel2.class);
        DATA_TYPES.put(611, new TypeToken<List<RspExamContent>>() {
        }.getType());
        // 口语评测分数映射
        DATA_TYPES.put(ScoreAdjustApi.CODE, new TypeToken<List<HashMap>>() {
        }.getType());
    }

    /**
     * Looks the code up and passes the arguments on as given. For example, create(222, 5) gets
     * List<BookGradeVolumeEntity> and the args array [5], while a code with no entry gets
     * Object.class. Request's constructor is package-private, so code outside this package builds
     * requests here.
     */
    public static Request create(int type, Object... args) {
        Type dataType = DATA_TYPES.get(type);
        // With Object.class, Gson reads the data as plain values: objects as maps, arrays as lists
        // and numbers as Double.
        return new Request(type, args, dataType == null ? Object.class : dataType);
    }
}
