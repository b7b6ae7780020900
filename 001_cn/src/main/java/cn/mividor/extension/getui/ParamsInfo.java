package cn.mividor.extension.getui;

/**
 * 推送的参数（PushMsgApi 保留的引用）
 */
public class ParamsInfo {
}
