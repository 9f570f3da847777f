package EvriLor;

/**
* A codec that processes data in blocks.
*
*/
public interface CompressionCodec
{


boolean isFinalized();


int getBlockLength();



int getMaxOutputLength();



byte[] processBlock(byte[] src,
                    int    sourcePos,
                    int    sourceLen) throws Exception;


/**
 * Writes into the caller's array at destPos instead of returning a new array.
 */
int processInto(byte[] src, int srcPos, int srcLen, byte[] dest, int destPos) throws Exception;


}
