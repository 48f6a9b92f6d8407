/*
 * A lattice frame: a 2-byte x, a 2-byte y, then the raw frame bytes. The id constructor lets
 * subclasses such as DynamicColorFrameObject reuse this layout under their own id.
 */
package com.sytetia.led.cmd.object;

import com.sytetia.led.cmd.Constants;
import com.sytetia.led.util.Utils;

public class LatticeFrameObject extends Object{

    public LatticeFrameObject(){
        super(Constants.ID_LATTICE_FRAME);
    }

    public LatticeFrameObject(int id) {
        super(id);
    }

    @Override
    public void handleData(byte[] responseData) {

    }

    public void setContent(int x, int y, byte[] datas){
        content = new byte[4 + datas.length];
        Utils.setTwoBytesData(content, x, 0);
        Utils.setTwoBytesData(content, y, 2);
        System.arraycopy(datas, 0, content, 4, datas.length);
    }

}
