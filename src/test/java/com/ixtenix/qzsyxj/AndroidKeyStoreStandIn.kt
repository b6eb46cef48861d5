/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a KeyStore of that type
 * and an EC KeyPairGenerator. Once initialised with a KeyGenParameterSpec, Generator makes the
 * pair and files it in the shared pairs map under the spec's keystore alias. Store answers every
 * lookup from that same map and wraps each public key in a certificate built on demand. install
 * has to run before code asks Security for these services.
 */
package com.ixtenix.qzsyxj

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date

/**
 * Stand-in for the device's AndroidKeyStore JCA provider, which the Robolectric host lacks: EC key pairs made
 * from a KeyGenParameterSpec by the JDK's own EC generator, kept in memory under their alias.
 */
object AndroidKeyStoreStandIn : java.security.Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in") {
    /**
     * Shared by Generator and Store; generating under an existing alias replaces the old pair, and
     * only engineDeleteEntry removes one.
     */
    private val pairs = mutableMapOf<String, KeyPair>()

    init {
        // JCA creates these classes by name through a no-argument constructor, which the nested
        // classes have.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", Generator::class.java.name)
    }

    /** Each Robolectric sandbox has its own classes: this sandbox's provider replaces another's. */
    fun install() {
        // Removing by name first is needed because Security.addProvider does nothing when a
        // provider of that name is already installed.
        Security.removeProvider(name)
        Security.addProvider(this)
    }

    class Generator : KeyPairGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Any other parameter type fails the cast with a ClassCastException; the keysize-only form
         * above throws outright.
         */
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        /**
         * Calling this before initialize fails on the lateinit spec. getInstance("EC") picks the
         * first provider with EC, which comes before this one because addProvider appended it
         * last.
         */
        override fun generateKeyPair(): KeyPair = KeyPairGenerator.getInstance("EC")
            .apply { initialize(spec.algorithmParameterSpec) }.generateKeyPair().also { pairs[spec.keystoreAlias] = it }
    }

    class Store : KeyStoreSpi() {
        /**
         * A new object on each call; its encoding is the public key's own bytes, and both verify
         * methods return without checking.
         */
        private fun certificate(key: PublicKey) = object : Certificate("X.509") {
            override fun getEncoded() = key.encoded
            override fun verify(key: PublicKey) = Unit
            override fun verify(key: PublicKey, sigProvider: String) = Unit
            override fun toString() = "self-signed $key"
            override fun getPublicKey() = key
        }

        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            pairs[alias]?.let { KeyStore.PrivateKeyEntry(it.private, arrayOf(certificate(it.public))) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String) = pairs[alias]?.let { certificate(it.public) }
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Entries can only come from Generator, since every setter throws.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineAliases() = Collections.enumeration(pairs.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in pairs
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = alias in pairs
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
