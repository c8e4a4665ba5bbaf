package com.evravan.base.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.treewalk.TreeWalk;

/**
 * The local copy of a Git repository: a new one is cloned from the remote, one already there is opened
 * and fetched from the remote, as the user that the remote's URL names with the given password.
 */
public class GitUtils {

	/** The local copy, the remote and its credentials, for the versioning's commits (commit, log, readFile) */
	private final File directory;

	private final String remotePath;

	private final CredentialsProvider credentialsProvider;

	public GitUtils(String localPath, String remotePath, String password) throws GitAPIException, IOException {
		this.directory = new File(localPath);
		this.remotePath = remotePath;
		String username = null;
		try {
			username = new URIish(remotePath).getUser();
		} catch (URISyntaxException uriSyntaxException) {
			// JGit names the invalid remote (InvalidRemoteException) when it is reached
		}
		this.credentialsProvider = new UsernamePasswordCredentialsProvider(username == null ? "" : username,
				password == null ? "" : password);
		if (new File(directory, ".git").isDirectory()) {
			try (Git git = Git.open(directory)) {
				fetch(git);
			}
		} else {
			try (Git git = Git.cloneRepository().setURI(remotePath).setDirectory(directory)
					.setCredentialsProvider(credentialsProvider).call()) {
			}
		}
	}

	/**
	 * Writes the files (path in the repository to content) on top of the remote's branch, commits them with the
	 * message as the author and pushes the commit to the remote; gives the commit's id.
	 */
	public String commit(Map<String, byte[]> files, String message, String author) throws GitAPIException, IOException {
		try (Git git = Git.open(directory)) {
			String branch = git.getRepository().getBranch();
			if (git.getRepository().findRef(remoteBranch(git)) != null) {
				git.reset().setMode(ResetCommand.ResetType.HARD).setRef(remoteBranch(git)).call();
			}
			for (Map.Entry<String, byte[]> file : files.entrySet()) {
				File target = new File(directory, file.getKey());
				target.getParentFile().mkdirs();
				Files.write(target.toPath(), file.getValue());
				git.add().addFilepattern(file.getKey()).call();
			}
			RevCommit commit = git.commit().setMessage(message).setAuthor(author, author).setCommitter(author, author)
					.call();
			git.push().setRemote(remotePath).setCredentialsProvider(credentialsProvider)
					.setRefSpecs(new RefSpec("HEAD:" + Constants.R_HEADS + branch)).call();
			fetch(git);
			return commit.getName();
		}
	}

	/** The commits of the remote's branch that changed the file, newest first. */
	public List<RevCommit> log(String path) throws GitAPIException, IOException {
		List<RevCommit> commits = new ArrayList<RevCommit>();
		try (Git git = Git.open(directory)) {
			ObjectId head = git.getRepository().resolve(remoteBranch(git));
			if (head != null) {
				for (RevCommit commit : git.log().add(head).addPath(path).call()) {
					commits.add(commit);
				}
			}
		}
		return commits;
	}

	/** The file as it was at the commit; null if the commit has no such file. */
	public byte[] readFile(String path, String commitId) throws IOException {
		try (Git git = Git.open(directory); RevWalk revWalk = new RevWalk(git.getRepository())) {
			RevCommit commit = revWalk.parseCommit(git.getRepository().resolve(commitId));
			try (TreeWalk treeWalk = TreeWalk.forPath(git.getRepository(), path, commit.getTree())) {
				return treeWalk == null ? null : git.getRepository().open(treeWalk.getObjectId(0)).getBytes();
			}
		}
	}

	/** Brings the remote's branches into the local copy as origin's. */
	private void fetch(Git git) throws GitAPIException {
		git.fetch().setRemote(remotePath).setCredentialsProvider(credentialsProvider)
				.setRefSpecs(new RefSpec("+refs/heads/*:refs/remotes/origin/*")).call();
	}

	/** The remote's copy of the local copy's branch. */
	private static String remoteBranch(Git git) throws IOException {
		return Constants.R_REMOTES + "origin/" + git.getRepository().getBranch();
	}
}
