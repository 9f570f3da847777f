package EvriLor;

class EncryptedBlockStream extends BlockCipherStream {

	private BlockCipher cipher = new BlockCipher();

	/**
	\fn EncryptedBlockStream(byte[] key, byte[] IV, int key_size, int IV_size,
	                         long max_data_size, int encrypt_mode, int feedback_mode)

	\brief constructor

	\param key key to use for encryption
	\param IV InitializationVector to use to start the encryption process
	\param key_size size of the key
	\param IV_size size of the IV
	\param max_data_size maximum number of bytes it will accept
	\param encrypt_mode mode to use to encrypt
	\param feedback_mode mode to use for feedback

	<br/>
	*/
	EncryptedBlockStream(byte key[], byte IV[], int key_size, int IV_size, long max_data_size, int encrypt_mode, int feedback_mode)
		throws InvalidParameterException {
		// The IV is handed to the base stream as well as to the cipher.
		super(IV, 64, 64, key_size, IV_size, 64);
		cipher.init(key, IV, max_data_size, encrypt_mode, feedback_mode);
		// These flags are set after the cipher is initialised, so the stream starts in active,
		// encrypting, padded mode.
		enabled = true;
		encrypting = true;
		padded = true;
	}

	/**
	\fn void processBlock() throws Exception
	\brief Encrypt the block in the buffer
	\remarks
	<br/>
	*/
	@Override
	protected void processBlock() throws Exception {
		// Each block the base stream gathers in blockBuffer goes to the cipher set up in the
		// constructor.
		cipher.encrypt(blockBuffer);
	}

}
