/*
 * Wraps an SSLSocketFactory, or the JVM default when none is given. It applies a cipher-suite list
 * and a TLS version set to the socket returned by each createSocket overload. The cipher list
 * comes from a semicolon-separated string; an empty string or "*" leaves the socket's ciphers as
 * they are. The versions come from a bit mask matched against TlsVersions.flags, and
 * selectTlsVersions keeps only those the socket supports. Default and supported cipher queries go
 * straight to the wrapped factory.
 */
package EvriLor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class SelectableTlsSocketFactory extends SSLSocketFactory
{
    private SSLSocketFactory delegate;
    private String ciphers[];
    private int protocolConfig;

    public SelectableTlsSocketFactory(String cipherSuites, int protocolConfig, SSLSocketFactory sslFactory){
        delegate = null;
        ciphers = null;
        this.protocolConfig = 0;
        if(sslFactory == null){
            delegate = (SSLSocketFactory)SSLSocketFactory.getDefault();
        }
        else{
            delegate = sslFactory;
        }
        // Example: "A;B" becomes ["A","B"]. Entries are not trimmed, so "A; B" yields " B".
        if(cipherSuites != null && cipherSuites.length() > 0 && !cipherSuites.equalsIgnoreCase("*")){
            ciphers = cipherSuites.split(";");
        }
        this.protocolConfig = protocolConfig;
    }

    public SelectableTlsSocketFactory(){
        this(null, 0, null);
    }

    /**
     * Keeps each version whose flag is in the mask and whose name appears in supportedVersions, in
     * TlsVersions order. Example: a mask with two flags, where the runtime supports only one of
     * the two names, returns a one-element array. If nothing matches, a SignatureException
     * wrapping the cause is thrown. verStr serves only as the empty test.
     */
    public static String[] selectTlsVersions(int protocolConfig, String supportedVersions[]){
        Vector resultVec = new Vector();
        StringBuilder verStr = new StringBuilder();
        for(int i = 0; i < TlsVersions.flags.length; i++){
            if((protocolConfig & TlsVersions.flags[i]) == 0){
                continue;
            }
            for(int j = 0; j < supportedVersions.length; j++){
                if(TlsVersions.names[i].equals(supportedVersions[j])){
                    resultVec.addElement(TlsVersions.names[i]);
                    verStr.append(verStr.length() <= 0 ? TlsVersions.names[i] : "; " + TlsVersions.names[i]);
                    break;
                }
            }
        }

        if(verStr.length() == 0){
            Exception cause = new Exception("The specified TLS versions are not supported in this runtime environment.");
            throw new SignatureException(cause);
        }
        else{
            return (String[])resultVec.toArray(new String[resultVec.size()]);
        }
    }

    public String[] getDefaultCipherSuites(){
        return delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites(){
        return delegate.getSupportedCipherSuites();
    }

    private void configureSocket(SSLSocket socket){
        if(ciphers != null && ciphers.length > 0){
            socket.setEnabledCipherSuites(ciphers);
        }
        // A zero mask leaves the socket's protocols unchanged. A non-zero mask with no supported
        // match throws out of the createSocket call.
        if(protocolConfig != 0){
            String tlsVersions[] = selectTlsVersions(protocolConfig, socket.getSupportedProtocols());
            if(tlsVersions != null && tlsVersions.length > 0){
                socket.setEnabledProtocols(tlsVersions);
            }
        }
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException{
        // The cast requires the wrapped factory to return SSLSocket instances.
        SSLSocket socket = (SSLSocket)delegate.createSocket(s, host, port, autoClose);
        configureSocket(socket);
        return socket;
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException{
        SSLSocket socket = (SSLSocket)delegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException{
        SSLSocket socket = (SSLSocket)delegate.createSocket(host, port, localHost, localPort);
        configureSocket(socket);
        return socket;
    }

    public Socket createSocket(InetAddress host, int port) throws IOException{
        SSLSocket socket = (SSLSocket)delegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException{
        SSLSocket socket = (SSLSocket)delegate.createSocket(address, port, localAddress, localPort);
        configureSocket(socket);
        return socket;
    }
}
