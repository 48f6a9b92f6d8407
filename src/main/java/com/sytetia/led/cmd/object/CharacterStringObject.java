/*
 * Builds a text page: content holds a 2-byte page number and a 1-byte action flag. setContent
 * builds followContent from the colour/text pairs, then speed, time and special effects data, in
 * that order. The mSingleWork field is only stored and returned; it plays no part in the encoding.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.util.Utils;

public class CharacterStringObject extends Object{

    private SingleWork mSingleWork;

    public CharacterStringObject(){
        super(Constants.ID_CHARACTER_STRING);

        int contentLen = 2;

        int actionFlagLen = 1;
        contentLen += actionFlagLen;

        content = new byte[contentLen];
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    /**
     * speed, time and specialEffects are dereferenced directly, so each must be non-null, and each
     * getData must return non-null, or the arraycopy calls fail.
     */
    public void setContent(int page,
                           int actionFlag,
                           ColorObject[] colorObjects,
                           TextObject[] texts,
                           SpeedObject speed,
                           TimeObject time,
                           SpecialEffectsObject specialEffects){

        Utils.setTwoBytesData(content, page, 0);
        content[2] = (byte) (actionFlag & 0xff);

        byte[] objectData = getObjectData(colorObjects, texts);
        byte[] speedData = speed.getData();
        byte[] timeData = time.getData();
        byte[] specialEffectsData = specialEffects.getData();

        // The buffer is sized as the sum of the four parts, and startIndex advances by each part's
        // length. Example: pairs 40, speed 8, time 9 and effects 8 bytes fill 65 bytes, with speed
        // starting at 40, time at 48 and effects at 57.
        followContent = new byte[objectData.length + speedData.length + timeData.length + specialEffectsData.length];
        int startIndex = 0;
        System.arraycopy(objectData, 0, followContent, startIndex, objectData.length);

        startIndex += objectData.length;
        System.arraycopy(speedData, 0, followContent, startIndex, speedData.length);

        startIndex += speedData.length;
        System.arraycopy(timeData, 0, followContent, startIndex, timeData.length);

        startIndex += timeData.length;
        System.arraycopy(specialEffectsData, 0, followContent, startIndex, specialEffectsData.length);

    }

    /**
     * Two passes: the first sums the lengths, and the second copies each pair with the colour data
     * before the text data. getData is called in both passes, so each object must return the same
     * length both times.
     */
    private byte[] getObjectData(ColorObject[] colorObjects, TextObject[] texts){
        int length = 0;
        byte[] data;
        // The loop is bounded by texts, so colorObjects needs at least as many entries, or an
        // ArrayIndexOutOfBoundsException is thrown; extra colours are ignored. With no texts the
        // result is an empty array.
        for(int i = 0; i < texts.length; i++){
            TextObject text = texts[i];
            ColorObject colorObject = colorObjects[i];

            length += text.getData().length + colorObject.getData().length;
        }

        data = new byte[length];
        int index = 0;
        for(int i = 0; i < texts.length; i++){
            ColorObject colorObject = colorObjects[i];
            TextObject text = texts[i];

            byte[] colorData = colorObject.getData();
            byte[] textData = text.getData();

            System.arraycopy(colorData, 0, data, index, colorData.length);
            index = index + colorData.length;

            System.arraycopy(textData, 0, data, index, textData.length);
            index = index + textData.length;
        }

        return data;
    }

    private byte[] getTextData(Object[] texts){
        int len = 0;

        for (Object text : texts) {
            len += text.getData().length;
        }

        byte[] messageData = new byte[len];

        int index = 0;
        for (Object singleText : texts) {
            byte[] singleTextData = singleText.getData();
            System.arraycopy(singleTextData, 0, messageData, index, singleTextData.length);
            index = singleTextData.length;
        }
        return messageData;
    }

    public SingleWork getSingleWork() {
        return mSingleWork;
    }

    public void setSingleWork(SingleWork singleWork) {
        mSingleWork = singleWork;
    }
}
