package com.garlerex.traffic.mobile.passenger.util;

/**
 * Constants.currentFragmentType holds the current page. PopBack means returning to the previous
 * page rather than a page of its own.
 */
public enum FragmentType {
    // 返回上个页面
    PopBack,
    // 个人中心
    UserCenter,
    // 个人信息
    UserInformation,
    // 编辑个人信息
    EditUserInformation,
    // 设置
    Setting,
    // 行程
    MyTravel,
    // 行程详情
    TravelDetail,
    // 投诉
    Complain,
    // 遗失物品
    LostAndFound,
    // 我的钱包
    MyWallet,
    // 消息中心
    MessageCenter,
    // 取消行程
    CancelTravel,
    // 支付
    Pay,
    // 评价
    Evaluate,
    // 司机
    Driver,
    // 验证
    Validate,
    // 选择目的地
    LocationChoose,
    // 过程
    TakeTaxiProcess,
    // 帮助和反馈
    HelpAndFeedback,
    // 地址列表
    FrequentlyUsedAddress,
    // 关于
    About,
    AboutUs,
    LawAndPrivacy,
    MyCoupon,
    MyBalance,
    Answer,
    LostPlace,
}
