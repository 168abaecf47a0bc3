package com.valvafen.ovoparktv.face.model;

/**
 * 只需知道成功与否的接口（如上传截图地址）的应答 data；内容不被读取。
 */
public class CommonResult {
}
