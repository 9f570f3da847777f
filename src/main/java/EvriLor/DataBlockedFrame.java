/*
 * Frame of type 20 carrying a single maximumData value, encoded as a variable-length long. write
 * emits the type code before the value, while read reads only the value, so the caller must
 * already have consumed the type.
 */
package EvriLor;

class DataBlockedFrame extends Frame
{
    public long maximumData;

    public DataBlockedFrame(){
        super();
        type = 20;
    }

    public DataBlockedFrame(long maximumData){
        super();
        type = 20;
        this.maximumData = maximumData;
    }

    public void read(FrameBuffer r){
        maximumData = r.readVarLong();
    }

    public void write(FrameBuffer w){
        w.writeVarInt(20);
        w.writeVarLong(maximumData);
    }

    public String toString(){
        return "DATA_BLOCKED: (Maximum Data: " + maximumData + ")";
    }
}
