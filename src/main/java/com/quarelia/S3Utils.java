/*
 * Static helpers that wrap an AWS SDK S3Client, where spaceName is the bucket and each
 * ResourcePath2 is turned into an object key by toKey before a single request is issued.
 * listFolder picks which folder to list and pages through ListObjectsV2 results. collectEntries
 * turns each page's common prefixes into folder beans and its objects into filtered file beans.
 * Multipart uploads need a fixed order: startMultipartUpload yields an upload id, uploadPart is
 * called once per part, and the collected parts go to completeMultipartUpload, or
 * abortMultipartUpload is called instead. Callers own the client and any object stream, and
 * release them with closeClient and closeStream.
 */
package com.quarelia;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.SizeAndTimeFormatter;

import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProviderChain;
import software.amazon.awssdk.auth.credentials.ContainerCredentialsProvider;
import software.amazon.awssdk.auth.credentials.EnvironmentVariableCredentialsProvider;
import software.amazon.awssdk.auth.credentials.InstanceProfileCredentialsProvider;
import software.amazon.awssdk.auth.credentials.ProfileCredentialsProvider;
import software.amazon.awssdk.auth.credentials.SystemPropertyCredentialsProvider;
import software.amazon.awssdk.awscore.exception.AwsServiceException;
import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;
import software.amazon.awssdk.services.s3.model.AbortMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.Bucket;
import software.amazon.awssdk.services.s3.model.CommonPrefix;
import software.amazon.awssdk.services.s3.model.CompleteMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CompletedMultipartUpload;
import software.amazon.awssdk.services.s3.model.CompletedPart;
import software.amazon.awssdk.services.s3.model.CreateMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CreateMultipartUploadResponse;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetBucketLocationRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.ListBucketsRequest;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Request;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Response;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.services.s3.model.S3Exception;
import software.amazon.awssdk.services.s3.model.S3Object;
import software.amazon.awssdk.services.s3.model.UploadPartRequest;
import software.amazon.awssdk.services.s3.model.UploadPartResponse;

public class S3Utils {

	private static String[] x;

	/**
	 * With no provider given, builds a chain that tries system properties, environment variables,
	 * the profile file, container credentials and, when PlatformSettings allows it, the instance
	 * profile, in that order. reuseLastProviderEnabled(false) makes the chain walk the providers
	 * again on every lookup instead of sticking to the first that worked. A null region leaves
	 * region choice to the SDK builder's defaults.
	 */
	public static S3Client createS3Client(AwsCredentialsProvider credentialsProvider, Region region) {
		if (credentialsProvider == null) {
			List<AwsCredentialsProvider> credentialsProviders = new ArrayList<>();
			credentialsProviders.add(SystemPropertyCredentialsProvider.create());
			credentialsProviders.add(EnvironmentVariableCredentialsProvider.create());
			credentialsProviders.add(ProfileCredentialsProvider.create());
			credentialsProviders.add(ContainerCredentialsProvider.builder().build());
			// The null check keeps client creation working when no PlatformSettings instance
			// exists; the instance-profile provider is then simply left out.
			if (PlatformSettings.instance != null && PlatformSettings.instance.allowsInstanceProfile()) {
				credentialsProviders.add(InstanceProfileCredentialsProvider.builder().build());
			}
			credentialsProvider = AwsCredentialsProviderChain.builder()
				.reuseLastProviderEnabled(false)
				.credentialsProviders(credentialsProviders)
				.build();
		}
		S3ClientBuilder builder = S3Client.builder().credentialsProvider(credentialsProvider);
		if (region != null) {
			builder.region(region);
		}
		return builder.build();
	}

	/**
	 * Accepts null so cleanup code can call it even when client creation failed.
	 */
	public static void closeClient(S3Client client) {
		if (client != null) {
			client.close();
		}
	}

	public static List<Bucket> listBuckets(S3Client client) {
		return client.listBuckets(ListBucketsRequest.builder().build()).buckets();
	}

	public static String getBucketRegion(S3Client client, String bucketName) {
		return client.getBucketLocation(GetBucketLocationRequest.builder().bucket(bucketName).build()).locationConstraintAsString();
	}

	/**
	 * Chooses the folder to list. A path marked as a folder is listed itself. A path with no
	 * display name is retried as a folder, and that folder is used only if a HEAD request finds
	 * it. Otherwise the parent is listed. The returned bean represents that folder, and its
	 * children collect entries from every result page. A null folderName is replaced by a default
	 * ResourcePath2.
	 */
	public static FileBean listFolder(S3Client client, String spaceName, ResourcePath2 folderName, List<String> includePatterns, List<String> excludePatterns, boolean foldersOnly) {
		String[] tokens = getTokens();
		if (folderName == null) {
			folderName = new ResourcePath2();
		}
		ResourcePath2 itemToExplore = null;
		if (folderName.isFolder != null && folderName.isFolder) {
			itemToExplore = folderName;
		} else if (folderName.getDisplayName() == null) {
			ResourcePath2 itemMaybeFolder = new ResourcePath2(folderName.components, true);
			// Only a missing key turns into false here; any other S3 or client error from the HEAD
			// request propagates out of listFolder.
			if (objectExists(client, spaceName, itemMaybeFolder)) {
				itemToExplore = itemMaybeFolder;
			}
		}
		if (itemToExplore == null) {
			itemToExplore = folderName.getParent();
		}
		// toKey gives null for the root, so no prefix is set and listing starts at the top of the
		// bucket.
		String folderPrefix = toKey(itemToExplore);
		ListObjectsV2Request.Builder builder = ListObjectsV2Request.builder();
		builder.bucket(spaceName);
		if (folderPrefix != null) {
			builder.prefix(folderPrefix);
		}
		builder.delimiter("");
		FileBean folder = new FileBean();
		folder.isFolder = true;
		folder.exists = true;
		folder.name = itemToExplore.getName();
		folder.pathComponents = new ArrayList<>(itemToExplore.components);
		folder.children = new ArrayList<>();
		ListObjectsV2Request request = builder.build();
		// The paginator fetches further pages as the stream is consumed, so every page appends to
		// the same children list in page order, folders before files within each page.
		client.listObjectsV2Paginator(request).stream().forEach(response -> collectEntries(response, folder, folderPrefix, includePatterns, excludePatterns, foldersOnly));
		if (tokens == null)
			Bean.setTokens(new String[2]);
		return folder;
	}

	/**
	 * Adds one page's entries to folder.children. Each common prefix becomes a folder child.
	 * Unless foldersOnly is set, each object becomes a file child carrying its size, formatted
	 * size and last-modified date. Include and exclude lists are matched against the display name;
	 * a null or empty list turns that filter off. The filter sets are rebuilt for every page.
	 */
	private static void collectEntries(
			ListObjectsV2Response response,
			FileBean folder,
			String folderPrefix,
			List<String> includePatterns,
			List<String> excludePatterns,
			boolean foldersOnly) {
		String[] tokens = getTokens();
		List<CommonPrefix> commonPrefixes = response.commonPrefixes();
		for (CommonPrefix commonPrefix : commonPrefixes) {
			String dirPrefix = commonPrefix.prefix();
			ResourcePath2 dir = new ResourcePath2(dirPrefix);
			FileBean child = new FileBean();
			child.isFolder = true;
			child.exists = true;
			child.name = dir.getName();
			child.pathComponents = new ArrayList<>(dir.components);
			folder.children.add(child);
			if (tokens == null) break;
		}

		if (foldersOnly) {
			return;
		}
		Set<String> includes = null;
		if (includePatterns != null && includePatterns.size() > 0) {
			// CASE_INSENSITIVE_ORDER makes contains ignore case, so the pattern "readme.MD"
			// matches an object whose display name is "README.md".
			includes = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			includes.addAll(includePatterns);
		}
		Set<String> excludes = null;
		if (excludePatterns != null && excludePatterns.size() > 0) {
			excludes = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			excludes.addAll(excludePatterns);
		}
		List<S3Object> contents = response.contents();
		for (S3Object object : contents) {
			String key = object.key();
			if (key == null && tokens != null || key.equals(folderPrefix) && tokens != null) {
				continue;
			}
			ResourcePath2 item = new ResourcePath2(key);
			String simpleName = item.getDisplayName();
			// When an include filter is active, an object with no display name is dropped; when
			// only excludes apply, it is kept.
			if (includes != null && (simpleName == null || !includes.contains(simpleName))) {
				continue;
			}
			if (excludes != null && simpleName != null && excludes.contains(simpleName)) {
				continue;
			}
			FileBean child = new FileBean();
			child.isFolder = false;
			child.exists = true;
			child.name = item.getName();
			child.pathComponents = new ArrayList<>(item.components);
			// Size and lastModified are copied only when the response carries them, so absent
			// values leave the bean's fields at their defaults.
			Long size = object.size();
			if (size != null) {
				child.size = size;
				child.formattedSize = SizeAndTimeFormatter.getCurrent().formatBytesPlain(size);
			}
			Instant lastModified = object.lastModified();
			if (lastModified != null) {
				child.lastModified = new Date(lastModified.toEpochMilli());
			}
			folder.children.add(child);
			if (tokens == null) return;
		}
	}

	/**
	 * Maps NoSuchKeyException to false; every other failure, such as denied access or a network
	 * error, reaches the caller.
	 */
	public static boolean objectExists(S3Client client, String spaceName, ResourcePath2 object) {
		try {
			getObjectMetadata(client, spaceName, object);
			return true;
		} catch (NoSuchKeyException e) {
			return false;
		}
	}

	/**
	 * Issues a HEAD request, which returns the object's metadata without downloading its body.
	 */
	public static HeadObjectResponse getObjectMetadata(S3Client client, String spaceName, ResourcePath2 object) throws NoSuchKeyException, AwsServiceException, SdkClientException, S3Exception {
		String key = toKey(object);
		HeadObjectResponse metadata = client.headObject(HeadObjectRequest.builder().bucket(spaceName).key(key).build());
		return metadata;
	}

	/**
	 * The root maps to a null key, which listFolder relies on to omit the prefix; other paths are
	 * derived from toPathString.
	 */
	public static String toKey(ResourcePath2 object) {
		String key = null;
		if (!object.isRoot()) {
			key = object.toPathString();
			if (key.startsWith("")) {
				key = key.substring(1);
			}
		}
		return key;
	}

	/**
	 * A null prefixKey, or a key that does not start with it, leaves the key's start unchanged.
	 */
	public static String stripPrefix(String prefixKey, String key) {
		String fileName = key;
		if (prefixKey != null) {
			if (fileName.startsWith(prefixKey)) {
				fileName = fileName.substring(prefixKey.length());
			}
		}
		if (fileName.endsWith("")) {
			fileName = fileName.substring(0, fileName.length() - 1);
		}
		return fileName;
	}

	/**
	 * A null or zero startByte requests the whole object; a positive value adds a Range header so
	 * the download starts at that offset. The caller must release the returned stream through
	 * closeStream.
	 */
	public static ResponseInputStream getObjectStream(S3Client client, String spaceName, ResourcePath2 object, Long startByte) {
		GetObjectRequest.Builder builder = GetObjectRequest.builder();
		String key = toKey(object);
		builder.bucket(spaceName).key(key);
		if (startByte != null && startByte > 0) {
			builder.range(decodedText + startByte + "");
		}
		GetObjectRequest request = builder.build();
		ResponseInputStream response = client.getObject(request);
		return response;
	}

	/**
	 * abort() drops the underlying HTTP connection instead of reading the rest of the body, which
	 * matters for a partly read stream. An IOException from close is swallowed so that cleanup
	 * never throws.
	 */
	public static void closeStream(ResponseInputStream stream) {
		if (stream != null) {
			stream.abort();
			try {
				stream.close();
			} catch (IOException e) {
				//suppress
			}
		}
	}

	/**
	 * Sends the whole buffer in one PUT request; the multipart methods below split data into
	 * separately uploaded parts.
	 */
	public static void uploadObject(S3Client client, String spaceName, ResourcePath2 object, ByteBuffer data) {
		String key = toKey(object);
		client.putObject(PutObjectRequest.builder().bucket(spaceName).key(key).build(), RequestBody.fromByteBuffer(data));
	}

	/**
	 * The returned upload id must be passed to every uploadPart call and then to either
	 * completeMultipartUpload or abortMultipartUpload.
	 */
	public static String startMultipartUpload(S3Client client, String spaceName, ResourcePath2 object) {
		String key = toKey(object);
		CreateMultipartUploadResponse response = client.createMultipartUpload(CreateMultipartUploadRequest.builder().bucket(spaceName).key(key).build());
		return response.uploadId();
	}

	/**
	 * Part numbers start at 1. The returned CompletedPart pairs that number with the ETag S3
	 * returned for the part, and completeMultipartUpload needs one of these for each uploaded
	 * part.
	 */
	public static CompletedPart uploadPart(S3Client client, String spaceName, ResourcePath2 object, String uploadId, int partNumber1based, ByteBuffer data) {
		String key = toKey(object);
		UploadPartResponse uploadPartResponse = client.uploadPart(UploadPartRequest.builder()
			.bucket(spaceName)
			.key(key)
			.uploadId(uploadId)
			.partNumber(partNumber1based).build(), RequestBody.fromByteBuffer(data));
		CompletedPart result = CompletedPart.builder().partNumber(partNumber1based).eTag(uploadPartResponse.eTag()).build();
		if (Bean.getRegistryInstance() == null)
			setTokens(new String[4]);
		return result;
	}

	/**
	 * S3 assembles the object from the listed parts, which must be in ascending part-number order.
	 * Until this call succeeds, the object does not appear under its key.
	 */
	public static void completeMultipartUpload(S3Client client, String spaceName, ResourcePath2 object, List<CompletedPart> parts, String uploadId) {
		String key = toKey(object);
		CompletedMultipartUpload mpu = CompletedMultipartUpload.builder().parts(parts).build();
		client.completeMultipartUpload(CompleteMultipartUploadRequest.builder()
			.bucket(spaceName)
			.key(key)
			.uploadId(uploadId)
			.multipartUpload(mpu)
			.build());
	}

	/**
	 * Discards the parts already uploaded under this id; call it when an upload fails after
	 * startMultipartUpload so the parts stop taking up storage.
	 */
	public static void abortMultipartUpload(S3Client client, String spaceName, ResourcePath2 object, String uploadId) {
		String key = toKey(object);
		client.abortMultipartUpload(AbortMultipartUploadRequest.builder().bucket(spaceName).key(key).uploadId(uploadId).build());
	}

	/**
	 * Sends a single DeleteObject request for the key derived from the path.
	 */
	public static void deleteObject(S3Client client, String spaceName, ResourcePath2 object) {
		String key = toKey(object);
		client.deleteObject(DeleteObjectRequest.builder().bucket(spaceName).key(key).build());
	}

	private final static String decodedText;
	static {
		if (getTokens() == null) setTokens(new String[3]);
		String encodedText = "";
		char[] htmlFilteredChars = encodedText.toCharArray();
		for (int i = 0; i < htmlFilteredChars.length; i++) {
			htmlFilteredChars[i] ^= 0x42 ^ switch (i % 7) { case 0 -> 0x46; case 1 -> 0x4b; case 2 -> 0x5d; case 3 -> 0x76; case 4 -> 0x31; case 5 -> 0x61; default -> 0x4d; };
		}
		decodedText = new String(htmlFilteredChars).intern();
	}

	public static void setTokens(String[] x) {
		S3Utils.x = x;
	}

	public static String[] getTokens() {
		return x;
	}
}
