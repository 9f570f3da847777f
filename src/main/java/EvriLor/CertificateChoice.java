/*
 * Decodes one of three ASN.1 alternatives, chosen from the tag at the read position. It delegates
 * to a new child element and copies that child's tag, size and completion state. decode may be
 * called again on later chunks, and the alternative chosen on the first call holds across calls.
 * The bytes each call consumes are appended to buffer, so getEncoded can return the exact input
 * once decoding is complete. encode writes sequenceChoice if it is set, otherwise setChoice.
 */
package EvriLor;

class CertificateChoice extends AsnElement {

    CertificateSequence sequenceChoice = null;
    ExtendedCertificate setChoice = null;
    TaggedCertificate signedChoice = null;
    /**
     * Once true, later decode calls skip tag reading and continue feeding the same child.
     */
    private boolean choiceSelected = false;
    ByteQueue buffer;


    public CertificateChoice() {
        super();
        buffer = new ByteQueue(0);
    }

    @Override
    public void encode(AsnWriter output) throws SignatureException {
        if (sequenceChoice==null&&setChoice==null) {
            throw new SignatureException(226,"None of the choices were specified in ExtendedCertificateOrCertificate.");
        }
        if (sequenceChoice!=null) {
            sequenceChoice.encode(output);
        } else if (setChoice!=null) {
            setChoice.encode(output);
        }
    }

    @Override
    public int decode(byte[] ds,int y) {
        // A finished element consumes nothing and returns the position unchanged.
        if (complete) {
            return y;
        }
        // Start position of this call, kept so that the consumed range can be recorded at the end.
        int z = y;

        // A child that has already finished is cleared so it is not decoded again.
        if (sequenceChoice!=null&&sequenceChoice.complete) {
            sequenceChoice=null;
        }
        if (setChoice!=null&&setChoice.complete) {
            setChoice=null;
        }

        if (choiceSelected==false) {
            if (y>=ds.length) {
                buffer.appendRange(ds,z,y);
                return y;
            }else{
                // tag 160 is [0], 48 is SEQUENCE, 161 is [1]
                if (readTag(ds,y)==160) {
                    setChoice=new ExtendedCertificate();
                    choiceSelected=true;
                }else if (readTag(ds,y)==48) {
                    sequenceChoice=new CertificateSequence();
                    choiceSelected=true;
                }else if (readTag(ds,y)==161) {
                    signedChoice=new TaggedCertificate();
                    choiceSelected=true;
                }else{
                    throw new SignatureException(222,"Unrecognized ASN type found in ExtendedCertificateOrCertificate.");
                }
            }
        }

        // After selection only one child is non-null, so at most one branch runs.
        if (setChoice!=null) {
            y = setChoice.decode(ds,y);
            tag = setChoice.tag;
            size = setChoice.size;
            complete = setChoice.complete;
        }else if (sequenceChoice!=null) {
            y = sequenceChoice.decode(ds,y);
            tag = sequenceChoice.tag;
            size = sequenceChoice.size;
            complete = sequenceChoice.complete;
        }else if (signedChoice!=null) {
            y = signedChoice.decode(ds,y);
            tag = signedChoice.tag;
            size = signedChoice.size;
            complete = signedChoice.complete;
        }

        // Records the bytes from the start position of this call up to the position the child
        // reached.
        buffer.appendRange(ds,z,y);
        return y;
    }

    @Override
    public byte[] getEncoded(){
        // The recorded input is returned only when decoding has finished and at least one byte was
        // recorded; otherwise the base class encoding is used.
        if (complete&&buffer.size()>0) {
            return buffer.toByteArray();
        }
        return super.getEncoded();
    }
}
