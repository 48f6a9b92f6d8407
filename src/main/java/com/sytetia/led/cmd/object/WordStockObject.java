/*
 * Command object tagged ID_WORD_STOCK. Its two content bytes hold the number of fonts, while
 * followContent carries every FontObject's data joined in list order. getFontData sizes the buffer
 * in a first pass over the list and copies the data in a second.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

import java.util.List;

public class WordStockObject extends Object {

    public WordStockObject() {
        super(Constants.ID_WORD_STOCK);
        content = new byte[2];
    }

    /**
     * @param fontObjectList 字体对象列表
     */
    public void setContent(List<FontObject> fontObjectList) {
        // This counts fonts, not bytes; the byte length shows only in the size of followContent.
        int length = fontObjectList.size();
        Utils.setTwoBytesData(content, length, 0);
        byte[] fontData = getFontData(fontObjectList);
        followContent = new byte[fontData.length];
        System.arraycopy(fontData, 0, followContent, 0, fontData.length);
    }

    /**
     * 获取字库内容
     *
     * @param list 字体对象
     * @return 字库的字节内容
     */
    private byte[] getFontData(List<FontObject> list) {
        int count = 0;
        for (FontObject f : list) {
            count += f.getData().length;
        }
        // An empty list gives a zero-length buffer and a count of 0.
        byte[] fontData = new byte[count];
        int position = 0;
        for (FontObject f : list) {
            byte[] data = f.getData();
            System.arraycopy(data, 0, fontData, position, data.length);
            position += data.length;
        }
        return fontData;
    }

    @Override
    public void handleData(byte[] data) {

    }
}
