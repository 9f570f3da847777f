package EvriLor;

import java.util.Hashtable;

/*
 * Receiver for control messages. Incoming chunks are buffered per
 * endpoint and function id until a complete length-prefixed frame
 * is available.
 */
class ControlChannel extends ProtocolClient implements ControlEndpoint{

  private ChannelConfig config;
  private ControlMessageHandler ctrlHandler;
  private Hashtable m_ongoingReps;
  /**
   * Maps "endpoint:function" to the bytes buffered so far for that pair.
   */
  private boolean m_isRunning;

  /**
@param handler -> control message handler, kept only if it is one
@param owner -> passed on to the base class
@param config -> configuration data
   */
  public ControlChannel(Object handler, Object owner, ChannelConfig config){
     super(null, owner);
     this.config = null;
     this.ctrlHandler= null;
     this.m_ongoingReps = new Hashtable();
     this.m_isRunning = false;

     this.config = config;
     // Any other handler is dropped, and the handler callbacks below then do nothing.
     if(handler instanceof ControlMessageHandler) {
         this.ctrlHandler = (ControlMessageHandler)handler;
     }

     // Mode 2 switches the client to raw mode; config must not be null here.
     if( this.config.getMode()==2 ) {
         this.setRawMode(true);
     }
  }

  @Override
  public boolean isActive()   { return this.m_isRunning; }

  @Override
  public void setActive(boolean bstate){

    // Activating twice throws; any other call resets the state and drops all partial buffers.
    if(isActive() && bstate) {
      throw new SignatureException(104,  "Control is already Active." );
    }

    setState(config.getDefaultState());
    this.m_isRunning = bstate;

    m_ongoingReps = new Hashtable();
  }

  /**
   * Sends the data as one frame with a two byte length prefix.
   * @param dta the data to send
   */
  @Override
  public void sendBytes(byte[] dta) throws SignatureException{

    // Null or empty data sends nothing, not even a flag packet.
    if( dta == null || dta.length==0) return;

    int     totalLength = dta.length;

    String    endPtrID  = config.getEndpointId();
    int       funcID    = config.getFunctionId();

    // A 300-byte message goes out as a 2-byte length followed by the data, 302 bytes in all;
    // lengths must fit in two bytes.
    byte[] len = ByteUtils.toBytes((long) totalLength, 2);
    byte[] officialPayload = ByteUtils.concat(len, dta);
    totalLength += 2;

    setOffset(0);
    if(  isConnected() ){
      // On a target change the old pair gets a closing flag and the new pair an opening one, in
      // that order.
      if( !getEndpointId().equals(endPtrID) || getFunctionId()!=funcID ){
        this.sendFlagPacket(false);
        setEndpointId(endPtrID);
        setFunctionId(funcID);
        this.sendFlagPacket(true);
      }
    } else {

      // A fresh connection takes its session id and sequence from the config before its first flag
      // packet.
      this.setSessionId(config.getSessionId());
      this.setSequence(config.getSequence());

      setEndpointId(endPtrID);
      setFunctionId(funcID);
      this.sendFlagPacket(true);
    }
    write(officialPayload, 0,totalLength);

  }

  /* Header Flag-only Packet */
  private void sendFlagPacket(boolean isOutgoing){

    // Switches to state 60 only for the flag, then restores the default state.
    setState(60);
    setFlag(isOutgoing);
    setState(config.getDefaultState());
  }



  private void queueChunk(byte[] src,String endPtrID, int funcID){

    // For endpoint "A" and function 7 the buffer key is "A:7".
    String lbuffName = endPtrID+":"+funcID;
    ByteQueue lbuff = null;

    if(!this.m_ongoingReps.containsKey(lbuffName)){
      lbuff = new ByteQueue();
      TableUtils.put(this.m_ongoingReps, lbuffName, lbuff );
    } else {
      lbuff = (ByteQueue)TableUtils.get(this.m_ongoingReps, lbuffName );
    }

    // The first two buffered bytes hold the frame length.
    lbuff.append(src);

    // frame length is held in the first two bytes
    int inDataLength = ByteUtils.toInt(lbuff.toByteArray(),0,2);

    // hand a complete frame, its prefix and all its data bytes, to the configuration, then drop
    // it from the buffer
    if(lbuff.size()>=inDataLength+2 ) {
      // At most one frame is delivered per incoming chunk.
      config.deliver(lbuff.bytesFrom(2),endPtrID, funcID);
      // Removes the prefix as well: a length of 10 drops 12 bytes.
      lbuff.removeRange( 0, inDataLength+2 );

      try{
         // Flush errors are ignored, so a frame once delivered stays delivered.
         flush(false,false);
      } catch(SignatureException e){
        // ignore
      }
    }


  }


  @Override
  public void onBytes(byte[] dta,boolean closeMe){
    // Chunks are filed under the endpoint and function ids that are current when they arrive.
    queueChunk(dta, getEndpointId(), getFunctionId());
  }

  @Override
  public void onError(int e, String msg){
    if(this.ctrlHandler!=null) {
      this.ctrlHandler.onError(e, msg);
    }
  }

  @Override
  public void sendString(String msg){
    if(this.ctrlHandler!=null) {
      // Hands the text to the handler as incoming text; nothing is sent.
      this.ctrlHandler.onText( getPeerId(), getFunctionId(), msg );
    }
  }

  @Override
  public void onRowDataReady(byte[] rows, String oper, String deviceName, String attribute, boolean[] type) {
    if( this.ctrlHandler!=null ) {
      this.ctrlHandler.onRowData( getEndpointId(), getFunctionId() , rows, oper, deviceName, attribute, type );
    }
  }

  @Override
  public void startStream(){ super.start();}
  @Override
  public void stopStream(){  super.stop();}
  @Override
  public void finishStream(){super.finish();}




}
