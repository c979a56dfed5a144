package com.torbenex.http;

public interface ActionCode {

    String ACTION_LOGIN = "9001";// 登录
    String ACTION_REVISE_USERINIFO = "9003";// 修改用户信息
    String ACTION_SUBSCRIBE = "9004";// 新订单
    String ACTION_JIESONGJI = "9005";// 接机、送机
    String ACTION_CROSSTOWN = "9006";// 跨城预约
    String ACTION_XIANZAI = "9007";// 预约现在
    String ACTION_BAOCHE = "9008";// 包车
    String ACTION_CURRENT_JOURNEY = "9009";// 当前行程
    String ACTION_CURRENT_JOURNEY_DETAILS = "9010";// 当前行程详情
    String ACTION_HISTORY_JOURNEY = "9011";// 历史行程列表
    String ACTION_HISTORY_JOURNEY_DETAILS = "9012";// 历史行程详情
    String ACTION_BALANCE = "9015";// 余额
    String ACTION_CLIENT_PAYMENT = "9016";// 客户端支付宝支付
    String ACTION_DISCOUNT_COUPON = "9017";// 优惠券
    String ACTION_COMMONLY_USEDADDRESS = "9018";// 常用地址
    String ACTION_COMMONLY_REVISED = "9019";// 修改常用地址
    String ACTION_COMMONLY_ADD = "9020";// 添加常用地址
    String ACTION_EVALUATE = "9021";// 待付款订单(服务完成)
    String ACTION_MESSAGE_CENTER = "9022";// 消息中心
    String ACTION_EMPTY_MESSAGE = "9023";// 清空消息
    String ACTION_COMMONLY_DELETE = "9024";// 删除常用地址
    String ACTION_DELECT_MESSAGE = "9025";// 消息删除
    String ACTION_CANCELLATION_ORDER = "9026";// 取消订单
    String ACTION_FRIEND_LIST = "9027";// 好友列表
    String ACTION_CONVERSION = "9029";// 优惠券兑换
    String ACTION_PAYMENT = "9030";// 支付宝支付
    String ACTION_DELETEORDER = "9031";// 删除订单
    String ACTION_INQUIRE = "9032";// 询价
    String ACTION_START_BILLING = "9034";// 开始计费

}
