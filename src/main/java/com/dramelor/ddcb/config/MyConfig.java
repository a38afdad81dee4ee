/*
 * Holds the server endpoint addresses, shared flags and payment values that the app reads as
 * static members. Every endpoint string is the base URL with a fixed path appended, and all of
 * them are fixed once when the class is first loaded. The remaining non-final fields are plain
 * mutable statics that act as process-wide state: any code may assign and read them, and nothing
 * here locks or resets them.
 */
package com.dramelor.ddcb.config;

public class MyConfig {
    /**
     * Read once at class load from the system property ddcb.api.url, falling back to the built-in
     * address, so changing the property later has no effect. The value must end with a slash,
     * because every endpoint below is appended to it directly.
     */
    public static final String URL = System.getProperty("ddcb.api.url", "https://203.0.113.10/tp2.0/index.php/api/");
    /**
     * Derived by swapping the index.php/api/ suffix of the base for the image path, so with the
     * default base the picture is served from the site root rather than from the API. If a
     * configured base lacks that suffix, replace finds nothing and this value equals URL itself.
     */
    public static final String URL_NO_FACE = URL.replace("index.php/api/", "Public/Upd/no_f/ac/e_/no_face_photo.gif");//默认头像

    public static final String URL_ISLOGIN = URL + "login/islogin";//判断是否登陆
    public static final String URL_DEVICE = URL + "login/device";//获取用户设备信息
    public static final String URL_LOGIN = URL + "login/login";//登录
    public static final String URL_LOGIN_CODE = URL + "login/code";//登录获取验证码
    public static final String URL_PHOTO64 = URL + "person/photo_post";//注册上传营业执照
    public static final String URL_CUSTOMER = URL + "person/customer_post";//注册信息保存
    public static final String URL_DESCRIPTION = URL + "lesale/description_list";//等级说明等列表
    public static final String URL_MESSAGE = URL + "person/message_post";//消息中心
    public static final String URL_PERSON_DETAIL = URL + "person/detail_post";//个人资料
    public static final String URL_PERSON_CHANGEPHOTO = URL + "person/changephoto_post";//修改个人资料头像
    public static final String URL_CHANGE_NAME = URL + "person/changename_post";//修改用户昵称
    public static final String URL_CHANGE_SEX = URL + "person/changesex_post";//修改用户性别
    public static final String URL_CHANGE_AGE = URL + "person/changeage_post";//修改用户年龄
    public static final String URL_ORDERLIST = URL + "order/orderlist_post";//订单列表
    public static final String URL_ORDERINFO = URL + "order/order_post";//订单详情
    public static final String URL_LESALE_LIGHT = URL + "lesale/light";//优惠购灯光条显示订单
    public static final String URL_LESALE_LELIST = URL + "Lesale/lelist";//优惠购列表
    public static final String URL_LESALE_ILOLIST = URL + "Lesale/ilo_list";//优惠购店铺信息
    public static final String URL_BONUSLIST = URL + "order/bonuslist";//优惠券列表
    public static final String URL_ADDRESS = URL + "order/get_address";//订单收货地址
    public static final String URL_LIMIT_NUM = URL + "order/limit_num";//选择厂商--获取限购信息
    public static final String URL_RETAIL = URL + "retail/retail";//卡路通--列表
    public static final String URL_WEIXIN = URL + "order/weixin";//卡路通--下单之前检测
    public static final String URL_ZHIFUBAO = URL + "order/zhifubao";//卡路通--获取支付宝支付信息
    public static final String URL_GET_DATE = URL + "order/get_date";//配送日期选择
    public static final String URL_GOODS_OUT = URL + "order/goods_out";//优惠购--联想购买
    public static final String URL_ORDER_DEL = URL + "order/get_goods_del";//桶装优惠购--订单详情
    public static final String URL_ADVISE_ADVISELIST = URL + "advise/adviselist";//Splash及活动列表
    public static final String URL_CERTIFICATIONG = URL + "certification/certification";//资质认证--提交数据
    public static final String URL_ISCERTIFICATIONG = URL + "certification/iscertification";//资质认证--请求服务器
    /**
     * Unlike the other endpoints this one ends with a slash, so any text appended to it becomes a
     * further path segment.
     */
    public static final String URL_RETAIL_DETAIL = URL + "retail/detail/";//卡路通--下单之前检测
    public static final String URL_EDITION = URL + "token/edition";//检测版本更新
    public static final String URL_FEEDBACK = URL + "feedback/feedback";//意见反馈
    public static final String URL_CUS_THIRD = URL + "lesale/cus_third";//根据code 或者 token 获取用户信息
    public static final String URL_UPDATE = URL + "Updcertification/update";//更新 资质认证--请求服务器
    public static final String URL_DETAIL = URL + "Updcertification/detail";//更新 资质认证--请求服务器
    public static final String URL_ISOPEN = URL + "retail/is_open";//判断是否开启代加
    public static final String URL_LOGOUT = URL + "login/log_out";//退出登陆接口
    public static final String URL_TUI = URL + "order/num_tui";//首页选择商品点击"优惠购"

    /**
     * Not initialised, so both start at 0.0 until something assigns them.
     */
    public static double STARLAT;//起点纬度
    public static double STARLNG;//起点经度

    /**
     * QQ and MyINFO share the value 1, so these codes can only be told apart within their own
     * group.
     */
    public static final int QQ = 1;//分享qq
    public static final int WeiXin = 2;//分享微信
    public static final int MyINFO = 1;//跳转个人信息的标志

    /**
     * Starts at 0, the same value as IS_CHOOSEOILNUM.
     */
    public static int ORDERTYPE = 0;//逻辑切换标致
    public static final int IS_CHOOSEOILNUM = 0;//逻辑切换标致
    public static final int IS_CHOOSESORT = 1;//逻辑切换标致
    public static final int CHANGEINFO_SUCCEED = 1;//修改信息成功标致

    public static int KEG_NUM = 0;//桶数
    public static int KEG_PRICE = 0;//桶装价格

    public static int ISTWOPAY = 0;//1:需要两次支付，不识别流入
    public static int ISDUAL_PAY = 0; //判断是普通加油还是千或者滴瓜

    public static String DEVICE_TOKEN = "";//用户登陆的设备号

    /**
     * These payment fields start as null until assigned, unlike DEVICE_TOKEN, which starts as an
     * empty string.
     */
    public static String APP_ID;//微信支付的APP id
    public static String timestamp;//微信返回参数
    public static String noncestr;//微信返回参数
    public static String partnerid;//微信返回参数
    public static String sign;
    public static String wx_package;//微信返回参数
    public static String prepayid;
}
