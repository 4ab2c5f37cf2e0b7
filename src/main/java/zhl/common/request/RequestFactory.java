package zhl.common.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.tsdvideo.entity.RspSkin;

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

    private static final Map<Integer, Type> DATA_TYPES = new HashMap<>();

    static {
        // 分享内容
        DATA_TYPES.put(27, new TypeToken<List<SocializeShareEntity>>() {
        }.getType());
        // 视频皮肤
        DATA_TYPES.put(612, new TypeToken<List<RspSkin>>() {
        }.getType());
    }

    public static Request create(int type, Object... args) {
        Type dataType = DATA_TYPES.get(type);
        return new Request(type, args, dataType == null ? Object.class : dataType);
    }
}
