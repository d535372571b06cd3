package logic.download;

import java.io.IOException;

import logic.error.ServiceException;

/**
 * 可发送消息的客户端.
 */
public abstract class ContentClient extends NetworkRequest {

    /**
     * 加载需要发送的内容
     */
    protected abstract void load() throws IOException;

    /**
     * 获取长度.
     */
    public abstract int getSize();

    /**
     * 把收到的响应数据按字符集解码.
     */
    public abstract String decode(String charsetName) throws ServiceException;

    /**
     * 获取内容类型.
     */
    protected abstract String getMimeType();
}
