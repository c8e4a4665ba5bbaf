package com.evravan.base.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

/**
 * The local copy of a Git repository: a new one is cloned from the remote, one already there is opened
 * and fetched from the remote, as the user that the remote's URL names with the given password.
 */
public class GitUtils {

	public GitUtils(String localPath, String remotePath, String password) throws GitAPIException, IOException {
		File directory = new File(localPath);
		String username = null;
		try {
			username = new URIish(remotePath).getUser();
		} catch (URISyntaxException uriSyntaxException) {
			// JGit names the invalid remote (InvalidRemoteException) when it is reached
		}
		CredentialsProvider credentialsProvider = new UsernamePasswordCredentialsProvider(
				username == null ? "" : username, password == null ? "" : password);
		if (new File(directory, ".git").isDirectory()) {
			try (Git git = Git.open(directory)) {
				git.fetch().setRemote(remotePath).setCredentialsProvider(credentialsProvider)
						.setRefSpecs(new RefSpec("+refs/heads/*:refs/remotes/origin/*")).call();
			}
		} else {
			try (Git git = Git.cloneRepository().setURI(remotePath).setDirectory(directory)
					.setCredentialsProvider(credentialsProvider).call()) {
			}
		}
	}
}
