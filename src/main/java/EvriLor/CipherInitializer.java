/*
 * Sets up a symmetric cipher from an algorithm name, a key, an IV, mode settings and a parameter
 * string. The name is compared in lower case and picks one engine; an unknown name throws
 * InvalidParameterException before anything else is configured. The comma-separated name=value
 * parameters then tune that engine, and options meant for another engine type are ignored. The
 * key, the IV and any nonzero mode settings are applied next. An encryptor or decryptor is then
 * created, and any XTS tweak settings go onto that transform last.
 */
package EvriLor;

public class CipherInitializer extends CipherAlgorithmBase {
	@Override
	public void init(String algorithm, byte[] key, byte[] iv, boolean encryptionMode, int cipherMode, int paddingMode, String parameters) throws InvalidParameterException {
		// Lower-casing lets names such as "AES" and "Aes" select the same engine, while the
		// original spelling is kept for the error message.
		String newAlgorithm = algorithm.toLowerCase();
		// Create instance of algorithm.
		if (newAlgorithm.equals("aes"))
			engine = new AesEngine();
		else if (newAlgorithm.equals("3des") || newAlgorithm.equals("tripledes"))
			engine = new TripleDesEngine();
		else if (newAlgorithm.equals("des"))
			engine = new DesEngine();
		else if (newAlgorithm.equals("rc2"))
			engine = new Rc2Engine();
		else if (newAlgorithm.equals("cast5") || newAlgorithm.equals("cast128"))
			engine = new Cast5Engine();
		else if (newAlgorithm.equals("blowfish"))
			engine = new BlowfishEngine();
		else if (newAlgorithm.equals("twofish"))
			engine = new TwofishEngine();
		else if (newAlgorithm.equals("idea"))
			engine = new IdeaEngine();
		else if (newAlgorithm.equals("rc4") || newAlgorithm.equals("arcfour"))
			engine = new Rc4Engine();
		else if (newAlgorithm.equals("tea"))
			engine = new TeaEngine();
		else if (newAlgorithm.equals("xtea") || newAlgorithm.equals("blocktea"))
			engine = new XteaEngine();
		else if (newAlgorithm.equals("xxtea") || newAlgorithm.equals("correctedblocktea"))
			engine = new XxteaEngine();
		else if (newAlgorithm.equals("rijndael"))
			engine = new RijndaelEngine();
		else if (newAlgorithm.equals("aes-gcm"))
			engine = new AesGcmEngine();
		else if (newAlgorithm.equals("aes-ccm"))
			engine = new AesCcmEngine();
		else if (newAlgorithm.equals("aes-ocb"))
			engine = new AesOcbEngine();
		else if (newAlgorithm.equals("chacha20"))
			engine = new ChaCha20Engine();
		else if (newAlgorithm.equals("chacha20-poly1305"))
			engine = new ChaCha20Poly1305Engine();
		else if (newAlgorithm.equals("salsa20"))
			engine = new Salsa20Engine();
		else
			throw new InvalidParameterException("Could not create symmetric algorithm: \"" + algorithm + "\" not supported.");
		// Zero in each of these three means the option was not given, since each is applied below
		// only when its value is above zero.
		int feedbackSize = 0;
		long initialTweak = 0;
		int dataUnitLength = 0;
		// Check parameters.
		if (parameters.length() > 0) {
			// For example, "BlockSize=16,FeedbackSize=8" gives two pairs; a piece that does not
			// split into exactly two parts, such as "BlockSize" alone, is skipped without error.
			String[] args = TextCodec.split(parameters, ",");
			for (int x = 0; x < args.length; x++) {
				String[] values = TextCodec.split(args[x], "=");
				if (values.length == 2) {
					ParamReader name = new ParamReader();
					ParamReader value = new ParamReader();
					name.set(values[0]);
					value.set(values[1]);
					if (name.matches("AESXTSInitialTweak"))
						initialTweak = value.toLong();
					else if (name.matches("AESXTSDataUnitLength"))
						dataUnitLength = value.toInt();
					else if (name.matches("ChaChaInitialCounter")) {
						// Engine-specific options are applied only when the chosen engine has the
						// matching type; for any other engine the option has no effect.
						if (engine instanceof ChaCha20Engine)
							((ChaCha20Engine) engine).setInitialCounter(value.toLong());
						else if (engine instanceof ChaCha20Poly1305Engine)
							((ChaCha20Poly1305Engine) engine).setInitialCounter(value.toLong());
					} else if (name.matches("ChaCha20Algorithm")) {
						if (engine instanceof ChaCha20Engine)
							((ChaCha20Engine) engine).setAlgorithmVariant(value.toInt());
						else if (engine instanceof ChaCha20Poly1305Engine)
							((ChaCha20Poly1305Engine) engine).setAlgorithmVariant(value.toInt());
					} else if (name.matches("Salsa20Algorithm")) {
						if (engine instanceof Salsa20Engine)
							((Salsa20Engine) engine).setAlgorithmVariant(value.toInt());
					} else if (name.matches("SalsaRounds")) {
						if (engine instanceof Salsa20Engine)
							((Salsa20Engine) engine).setRounds(value.toInt());
					} else if (name.matches("TeaRounds")) {
						if (engine instanceof TeaEngine)
							((TeaEngine) engine).setRounds(value.toInt());
						else if (engine instanceof XteaEngine)
							((XteaEngine) engine).setRounds(value.toInt());
					} else if (name.matches("XTEAAlgorithm")) {
						if (engine instanceof XteaEngine)
							((XteaEngine) engine).setAlgorithmVariant(value.toInt());
					} else if (name.matches("BlockSize"))
						engine.setBlockSize(value.toInt());
					else if (name.matches("FeedbackSize"))
						feedbackSize = value.toInt();
				}
			}
		}
		((KeyedCipher) engine).setKey(key);
		// An empty IV leaves the engine's IV unset, and the zero feedback, cipher or padding modes
		// below keep the engine's own settings.
		if (iv.length > 0)
			((KeyedCipher) engine).setIv(iv);
		if (feedbackSize > 0)
			engine.setFeedbackSize(feedbackSize);
		if (cipherMode > 0)
			engine.setCipherMode(cipherMode);
		if (paddingMode > 0)
			engine.setPaddingMode(paddingMode);
		// Key direction.
		encryptMode = encryptionMode;
		// Do the setup.
		if (encryptMode)
			transform = engine.createEncryptor();
		else
			transform = engine.createDecryptor();
		// The XTS values are held until now because they are set on the transform, which exists
		// only after createEncryptor or createDecryptor.
		if (transform instanceof XtsTransform) {
			if (initialTweak > 0)
				((XtsTransform) transform).setInitialTweak(initialTweak);
			if (dataUnitLength > 0)
				((XtsTransform) transform).setDataUnitLength(dataUnitLength);
		}
	}
}
