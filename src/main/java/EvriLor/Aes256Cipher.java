package EvriLor;

class Aes256Cipher extends BaseCipher
{
	private final byte[] key;
	private final byte[] iv;
	private final CipherEngine engine = new CipherEngine();
	
	private Aes256Cipher(byte[] key, byte[] iv) throws Exception
	{
		engine.setMode(1);
		engine.setPadding(3);

		this.key = key;
		this.iv = iv;
	}
	
	public static Aes256Cipher fromKeyString(String keyString) throws Exception
	{
		// 48 derived bytes are split into the first 32 for the key and the next 16 for the IV.
		byte[] keyAndIv = BaseCipher.deriveKey(keyString, 48);
		
		byte[] key = new byte[32];
		byte[] iv = new byte[16];
		
		System.arraycopy(keyAndIv, 0, key, 0, 32);
		System.arraycopy(keyAndIv, 32, iv, 0, 16);
		
		return new Aes256Cipher(key, iv);
	}
	
	@Override
	public String getAlgorithmName()
	{
		return "AES256";
	}
	
	@Override
	public String encrypt(String plainText) throws Exception
	{
		byte[] bytes = ConfigUtils.getBytes(plainText, "utf-8");
		
		// Mode, key and IV are set again on every call, so the shared engine starts from them each
		// time, also after a decrypt.
		this.engine.setMode(1);
		this.engine.setKey(this.key);
		this.engine.setIv(this.iv);

		this.engine.setInput(bytes);
		
		return ConfigUtils.encodeBytes(this.engine.doFinal());
	}	
	
	@Override
	public void close()
	{

	}
	@Override
	public String decrypt(String encodedText) throws Exception
	{
		byte[] bytes = ConfigUtils.decodeBytes(encodedText);
		
		// Key and IV are set here too, so a decrypt needs no encrypt before it.
		this.engine.setKey(this.key);
		this.engine.setIv(this.iv);
		this.engine.setInput(bytes);
		this.engine.setDecryptMode();
		
		// The decoded bytes are read as UTF-8, matching encrypt.
		return ConfigUtils.newString(this.engine.doFinal(), "utf-8");
	}
}
